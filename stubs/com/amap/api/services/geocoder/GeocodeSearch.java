// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// forward and reverse geocoding over the stand-in's place list (Place), answered on the main
// thread through the listener with code 1000 (success; no match gives an empty result).
// Forward: places in the query's city whose full address contains the query, or whose name or
// street the query contains. Reverse: the nearest place.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch
{
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context)
    {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener)
    {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query)
    {
        final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        String name = query.locationName == null ? "" : query.locationName.trim();
        for (Place place : Place.ALL)
        {
            if (name.length() > 0 && place.inCity(query.city) && (place.address().contains(name)
                    || name.contains(place.name) || name.contains(place.street + place.number)))
            {
                found.add(new GeocodeAddress(new LatLonPoint(place.latitude, place.longitude)));
            }
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onGeocodeSearched(new GeocodeResult(found), 1000);
                }
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query)
    {
        LatLonPoint point = query.getPoint();
        Place place = Place.nearest(point.getLatitude(), point.getLongitude());
        boolean atPlace = place.distanceTo(point.getLatitude(), point.getLongitude()) <= query.radius;
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place, atPlace));
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener
    {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
