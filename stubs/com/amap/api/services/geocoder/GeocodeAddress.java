// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// one match of a forward geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress
{
    private final LatLonPoint point;

    GeocodeAddress(LatLonPoint point)
    {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint()
    {
        return point;
    }
}
