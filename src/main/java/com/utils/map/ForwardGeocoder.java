/*
 * Turns a Pricing's address text into coordinates through AMap's asynchronous geocoding search.
 * geocode or geocodeWithCallback stores the Pricing in location and sends the query. The search
 * later reports to onGeocodeSearched, which writes the first match's latitude and longitude back
 * into that same object and hands it to the callback. location holds only the Pricing from the
 * latest request.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bean.Pricing;

/**
 * 地理编码辅助类
 */
public class ForwardGeocoder implements GeocodeSearch.OnGeocodeSearchListener {
    GeocodeSearch geocodeSearch;

    public ForwardGeocoder(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }


    public void geocode(Pricing point) {
        location = point;
        // The empty second argument leaves the query without a city, whereas geocodeWithCallback
        // passes the Pricing's city.
        GeocodeQuery query = new GeocodeQuery(point.getAddress(), "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    Pricing location;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (callback != null) {
            // A null result and an empty match list both count as not found. Otherwise only the
            // first match is used.
            if (geocodeResult == null || geocodeResult.getGeocodeAddressList().size() == 0) {
                callback.onNotFound();
            } else {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                location.setLatitude(geocodeAddress.getLatLonPoint().getLatitude());
                location.setLongitude(geocodeAddress.getLatLonPoint().getLongitude());
                callback.onSuccess(location);
            }
        }
    }


    public void setCallback(GeocodeCallback callback) {
        this.callback = callback;
    }

    public void geocodeWithCallback(Pricing point, GeocodeCallback callback) {
        location = point;
        this.callback = callback;
        GeocodeQuery query = new GeocodeQuery(point.getAddress(), point.getCity());
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    GeocodeCallback callback;

    public interface GeocodeCallback {
        void onSuccess(Pricing point);

        void onNotFound();
    }

}
