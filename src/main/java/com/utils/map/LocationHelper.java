/*
 * Wraps AMap's location client as a single shared instance that obtains one position fix and
 * reports it as a Pricing. start or startLocating configures the client for high-accuracy,
 * one-shot location and registers this object as its listener. The client then calls
 * onLocationChanged, which copies coordinates, province, city, district and address into a new
 * Pricing for the stored callback. stop releases the client so that the next request builds a
 * fresh one. Because callback is a single field, the most recent caller receives the result.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.bean.Pricing;

public class LocationHelper implements AMapLocationListener {
    private LocationHelper(){}

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    static LocationHelper instance;
    /**
     * Creates the instance on first use and returns that same object on later calls.
     */
    public static LocationHelper getInstance(){
        if(instance==null){
            instance = new LocationHelper();
        }
        return instance;
    }

    /** 启动定位 */
    public void start(Context context, LocationCallback callback) {
        // Always builds a new client, after stopping and destroying any previous one;
        // startLocating reuses an existing client instead.
        stop();
        this.callback = callback;
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setInterval(60000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Keeps an existing client and its options, and builds a new one only when none exists or stop
     * has cleared it. Only the callback is replaced before locating again.
     */
    public void startLocating(LocationCallback callback, Context context) {
        if(locationClient==null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
            locationOption.setInterval(60000);
            locationClient.setLocationOption(locationOption);
        }
        this.callback = callback;
        locationClient.startLocation();
    }

    public void stop(){
        if(locationClient!=null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the fields is what lets startLocating see that a new client is needed.
        locationClient = null;
        locationOption =null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(callback!=null) {
            // An error code of 0 is treated as success. A null location or any other code goes to
            // onLocationFailed.
            if(aMapLocation!=null && aMapLocation.getErrorCode() == 0){
                Pricing point = new Pricing();
                point.setLatitude(aMapLocation.getLatitude());//获取纬度
                point.setLongitude(aMapLocation.getLongitude());//获取经度
                point.setProvince(aMapLocation.getProvince());
                point.setCity(aMapLocation.getCity());
                point.setDistrict(aMapLocation.getDistrict());
                point.setAddress(aMapLocation.getAddress());
                callback.onLocationSuccess(point);
            }else{
                callback.onLocationFailed();
            }
        }
    }

    LocationCallback callback;

    public interface LocationCallback{
        void onLocationSuccess(Pricing location);
        void onLocationFailed();
    }
}
