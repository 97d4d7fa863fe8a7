// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: what a marker
// shows. The plain map stand-in draws no markers, so only the snippet (the text of the marker's
// info window) is kept.
package com.amap.api.maps.model;

public final class MarkerOptions
{
    String snippet;

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        return this;
    }

    public MarkerOptions position(LatLng position)
    {
        return this;
    }

    public MarkerOptions title(String title)
    {
        return this;
    }

    public MarkerOptions snippet(String snippet)
    {
        this.snippet = snippet;
        return this;
    }
}
