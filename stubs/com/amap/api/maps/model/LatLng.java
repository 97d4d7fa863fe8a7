// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: a map point.
package com.amap.api.maps.model;

public final class LatLng
{
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
