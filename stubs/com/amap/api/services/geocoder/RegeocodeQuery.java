// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// a point to name, with the radius (metres) within which a place counts as at the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery
{
    private final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType)
    {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint()
    {
        return point;
    }
}
