// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: how the map draws
// the own location. The plain map stand-in draws no location layer, so the style keeps nothing.
package com.amap.api.maps.model;

public class MyLocationStyle
{
    public MyLocationStyle strokeColor(int color)
    {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color)
    {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon)
    {
        return this;
    }
}
