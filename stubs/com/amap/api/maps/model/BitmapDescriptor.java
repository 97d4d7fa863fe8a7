// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: an icon for the
// map. The plain map stand-in draws no icons, so a descriptor carries nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor
{
    BitmapDescriptor()
    {
    }
}
