// Stands in for AMap's location SDK (com.amap.api.location), which no registry serves:
// how AMapLocationClient locates: once, or repeatedly every interval.
package com.amap.api.location;

public class AMapLocationClientOption
{
    boolean onceLocation;
    long interval = 2000;

    /** The stand-in has one source (the location setting), so the mode changes nothing. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode)
    {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation)
    {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval)
    {
        this.interval = interval;
        return this;
    }

    public enum AMapLocationMode
    {
        Hight_Accuracy
    }
}
