/*
 * Looks up a place by keyword with AMap's asynchronous POI search and returns only the top match.
 * search builds a one-result query and starts it. onPoiSearched then turns the first item into a
 * Pricing with coordinates, a joined address and the POI title, passes it to the callback set
 * through setCallback, and logs it.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bean.Pricing;

import app.util.Logger;

public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener {
    PoiSearch.Query query;
    PoiSearch poiSearch;


    public void search(Context context, String query) {
        this.query = new PoiSearch.Query(query, "", "");
        // A page size of 1 means a single POI comes back, which matches the one item read below.
        this.query.setPageSize(1);
        poiSearch = new PoiSearch(context, this.query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (callback != null) {
            if (rCode == 1000 && poiResult.getPois().size() > 0) {
                PoiItem item = poiResult.getPois().get(0);
                Pricing location = new Pricing();
                location.setLatitude(item.getLatLonPoint().getLatitude());
                location.setLongitude(item.getLatLonPoint().getLongitude());
                // The parts are joined with no separators: province "A", city "B", area "C" and
                // snippet "D" give "ABCD".
                location.setAddress(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                location.setName(item.getTitle());
                callback.onPoiFound(location);
                Logger.getInstance().log(location);
            } else {
                callback.onNotFound();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    public void setCallback(PoiCallback callback) {
        this.callback = callback;
    }

    PoiCallback callback;

    public interface PoiCallback {
        void onPoiFound(Pricing point);

        void onNotFound();
    }
}
