// Stands in for AMap's location SDK (com.amap.api.location), which no registry serves:
// a location fix (error code 0) or a failure (any other code), filled by AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location
{
    int errorCode;
    String province = "";
    String city = "";
    String district = "";
    String address = "";
    String streetNum = "";
    String poiName = "";

    AMapLocation()
    {
        super("lbs");
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getProvince()
    {
        return province;
    }

    public String getCity()
    {
        return city;
    }

    public String getDistrict()
    {
        return district;
    }

    /** The address up to the street, without the number (see getStreetNum). */
    public String getAddress()
    {
        return address;
    }

    public String getStreetNum()
    {
        return streetNum;
    }

    public String getPoiName()
    {
        return poiName;
    }
}
