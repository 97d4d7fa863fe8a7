// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// a point of interest found by PoiSearch, read from a Place of the stand-in's place list.
package com.amap.api.services.core;

public class PoiItem
{
    private final Place place;

    public PoiItem(Place place)
    {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint()
    {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    public String getTitle()
    {
        return place.name;
    }

    /** The street address. */
    public String getSnippet()
    {
        return place.street + place.number;
    }

    public String getProvinceName()
    {
        return place.province;
    }

    public String getCityName()
    {
        return place.city;
    }

    /** The district. */
    public String getAdName()
    {
        return place.district;
    }
}
