// Stands in for AMap's location SDK (com.amap.api.location), which no registry serves.
// Location setting: the system property "amap.location" names a place of the stand-in's place list
// (com.amap.api.services.core.Place, e.g. "外滩"); unset, the first place (天安门). A name not in the list
// (e.g. "off") gives a failed fix with error code 12 (location unavailable).
// startLocation delivers a fix on the main thread, once or every interval as the option says,
// until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Place;

public class AMapLocationClient
{
    public static final String LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable locate = new Runnable()
    {
        @Override
        public void run()
        {
            if (!option.onceLocation)
            {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null)
            {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context)
    {
    }

    public void setLocationListener(AMapLocationListener listener)
    {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option)
    {
        this.option = option;
    }

    public void startLocation()
    {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation()
    {
        handler.removeCallbacks(locate);
    }

    public void onDestroy()
    {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentLocation()
    {
        String setting = System.getProperty(LOCATION_PROPERTY);
        Place place = setting == null ? Place.ALL.get(0) : Place.named(setting);
        AMapLocation location = new AMapLocation();
        if (place == null)
        {
            location.errorCode = 12;
            return location;
        }
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.province = place.province;
        location.city = place.city;
        location.district = place.district;
        location.address = place.area() + place.street;
        location.streetNum = place.number;
        location.poiName = place.name;
        return location;
    }
}
