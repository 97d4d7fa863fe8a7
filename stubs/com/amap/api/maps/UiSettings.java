// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves. The plain map
// stand-in has no zoom buttons and no tilt or rotate gestures, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings
{
    public void setZoomControlsEnabled(boolean enabled)
    {
    }

    public void setTiltGesturesEnabled(boolean enabled)
    {
    }

    public void setRotateGesturesEnabled(boolean enabled)
    {
    }
}
