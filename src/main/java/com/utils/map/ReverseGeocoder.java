/*
 * Converts coordinates into an address with AMap's asynchronous reverse geocoding. reverseGeocode
 * stores the query and sends it with a search radius of 50 around the point. onRegeocodeSearched
 * later builds a Pricing from the returned address parts and the stored query's coordinates, then
 * passes it to the callback. A result code other than 1000, or a missing result or address, leads
 * to no callback call.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bean.Pricing;

/**
 * 逆地理编码辅助类
 */
public class ReverseGeocoder implements GeocodeSearch.OnGeocodeSearchListener{
    private GeocodeSearch geocodeSearch;
    private static final float searchRadius = 50;

    public ReverseGeocoder(Context context){
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }


    /**
     * The query is kept so that the result handler can reuse the requested coordinates instead of
     * reading them from the response.
     */
    RegeocodeQuery query;

    public void reverseGeocode(double latitude,double longitude){
        query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), searchRadius, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000  && result!=null && result.getRegeocodeAddress()!=null) {
            if (callback != null) {
                String address = result.getRegeocodeAddress()
                        .getFormatAddress();
                String city = result.getRegeocodeAddress().getCity();
                Pricing point = new Pricing();
                // The name is the formatted address with the province, city and district text
                // removed: address "ABCX" with province "A", city "B" and district "C" gives name
                // "X".
                String cut = address.replace(result.getRegeocodeAddress().getProvince(), "")
                        .replace(result.getRegeocodeAddress().getCity(), "")
                        .replace(result.getRegeocodeAddress().getDistrict(), "");
                point.setName(cut);
                point.setAddress(address);
                point.setCity(city);
                point.setProvince(result.getRegeocodeAddress().getProvince());
                point.setCity(result.getRegeocodeAddress().getCity());
                // The district field receives the township name, not the district that was
                // stripped from the name above.
                point.setDistrict(result.getRegeocodeAddress().getTownship());
                point.setLatitude(query.getPoint().getLatitude());
                point.setLongitude(query.getPoint().getLongitude());
                callback.onAddressFound(point);

            }
        }
    }

    ReverseGeocodeCallback callback;

    public void setCallback(ReverseGeocodeCallback callback) {
        this.callback = callback;
    }

    public interface ReverseGeocodeCallback{
        void onAddressFound(Pricing point);
    }
}
