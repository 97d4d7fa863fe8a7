// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: the source the map
// asks for the own location when its location layer is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource
{
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener
    {
        void onLocationChanged(Location location);
    }
}
