// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory
{
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom)
    {
        return new CameraUpdate(target, zoom);
    }
}
