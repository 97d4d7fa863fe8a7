// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// an address to find, optionally within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery
{
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city)
    {
        this.locationName = locationName;
        this.city = city;
    }
}
