// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// the matches of a forward geocode (empty when nothing matched).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult
{
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses)
    {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList()
    {
        return addresses;
    }
}
