// Stands in for the data behind AMap's location, geocoding and search services (com.amap.api.*),
// which no registry serves: a small list of places that the location client, GeocodeSearch and
// PoiSearch stand-ins answer from. Coordinates are approximate (GCJ-02, as AMap uses).
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Place
{
    /** name, province, city, district, township, street, number, latitude, longitude */
    private static final String[][] ROWS = {
            { "天安门", "北京市", "北京市", "东城区", "东华门街道", "东长安街", "", "39.908722", "116.397499" },
            { "三里屯太古里", "北京市", "北京市", "朝阳区", "三里屯街道", "三里屯路", "19号", "39.933553", "116.454561" },
            { "外滩", "上海市", "上海市", "黄浦区", "外滩街道", "中山东一路", "", "31.240105", "121.490317" },
            { "东方明珠", "上海市", "上海市", "浦东新区", "陆家嘴街道", "世纪大道", "1号", "31.239703", "121.499718" },
            { "陈家祠", "广东省", "广州市", "荔湾区", "逢源街道", "中山七路", "恩龙里34号", "23.125981", "113.245346" },
            { "天河城", "广东省", "广州市", "天河区", "天河南街道", "天河路", "208号", "23.132288", "113.322697" },
            { "地王大厦", "广东省", "深圳市", "罗湖区", "桂园街道", "深南东路", "5002号", "22.541913", "114.106693" },
            { "深圳湾公园", "广东省", "深圳市", "南山区", "粤海街道", "滨海大道", "", "22.510372", "113.951683" } };

    public static final List<Place> ALL = new ArrayList<Place>();

    static
    {
        for (String[] row : ROWS)
        {
            ALL.add(new Place(row));
        }
    }

    public final String name, province, city, district, township, street, number;
    public final double latitude, longitude;

    private Place(String[] row)
    {
        name = row[0];
        province = row[1];
        city = row[2];
        district = row[3];
        township = row[4];
        street = row[5];
        number = row[6];
        latitude = Double.parseDouble(row[7]);
        longitude = Double.parseDouble(row[8]);
    }

    /** The place of this name, or null. */
    public static Place named(String name)
    {
        for (Place place : ALL)
        {
            if (place.name.equals(name))
            {
                return place;
            }
        }
        return null;
    }

    /** The place nearest to a point. */
    public static Place nearest(double latitude, double longitude)
    {
        Place best = null;
        for (Place place : ALL)
        {
            if (best == null || place.distanceTo(latitude, longitude) < best.distanceTo(latitude, longitude))
            {
                best = place;
            }
        }
        return best;
    }

    /** Distance in metres (haversine). */
    public double distanceTo(double lat, double lng)
    {
        double dLat = Math.toRadians(lat - latitude);
        double dLng = Math.toRadians(lng - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Province, city (left out when it repeats the province, as for 北京市), district and township. */
    public String area()
    {
        return province + (city.equals(province) ? "" : city) + district + township;
    }

    /** The full address: the area, street and number. */
    public String address()
    {
        return area() + street + number;
    }

    /** Whether the place is in this city (an empty city means any). */
    public boolean inCity(String cityName)
    {
        return cityName == null || cityName.length() == 0 || city.contains(cityName) || cityName.contains(city);
    }
}
