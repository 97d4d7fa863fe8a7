// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// the address of a point: the nearest place's area, with its street when the place lies within
// the query's radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Place;

public class RegeocodeAddress
{
    private final Place place;
    private final boolean atPlace;

    RegeocodeAddress(Place place, boolean atPlace)
    {
        this.place = place;
        this.atPlace = atPlace;
    }

    public String getFormatAddress()
    {
        return atPlace ? place.address() : place.area();
    }

    public String getProvince()
    {
        return place.province;
    }

    public String getCity()
    {
        return place.city;
    }

    public String getDistrict()
    {
        return place.district;
    }

    public String getTownship()
    {
        return place.township;
    }
}
