// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: makes map icons
// (see BitmapDescriptor).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory
{
    public static BitmapDescriptor fromResource(int resId)
    {
        return new BitmapDescriptor();
    }
}
