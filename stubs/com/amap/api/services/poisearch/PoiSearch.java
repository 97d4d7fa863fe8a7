// Stands in for AMap's search SDK (com.amap.api.services), which no registry serves:
// keyword search for points of interest over the stand-in's place list (Place): places in the
// query's city whose name or full address contains the keyword, or whose name the keyword
// contains, at most a page of them, answered on the main thread through the listener with code
// 1000 (success; no match gives an empty page).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch
{
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query)
    {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener)
    {
        this.listener = listener;
    }

    public void searchPOIAsyn()
    {
        final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        for (Place place : Place.ALL)
        {
            if (found.size() == query.pageSize)
            {
                break;
            }
            if (keyword.length() > 0 && place.inCity(query.city) && (place.name.contains(keyword)
                    || place.address().contains(keyword) || keyword.contains(place.name)))
            {
                found.add(new PoiItem(place));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onPoiSearched(new PoiResult(found), 1000);
                }
            }
        });
    }

    public static class Query
    {
        final String keyword;
        final String city;
        int pageSize = 20;

        /** category: the POI type code; the place list has no categories, so it narrows nothing. */
        public Query(String keyword, String category, String city)
        {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }
    }

    public interface OnPoiSearchListener
    {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
