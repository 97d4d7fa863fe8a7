// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: the map controller
// of a MapView. Nothing is drawn (see MapView); the map keeps its camera (centre and zoom, moved
// at once, without animation), turns a tap into the LatLng under it for the click listener, shows
// a marker's info window over the middle of the view, reports loading once the view is created,
// and, with the location layer enabled, activates the LocationSource and (type LOCATE) moves the
// camera to the first fix.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap implements Marker.Host
{
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    /** AMap's default camera: Beijing at zoom 10. */
    private LatLng target = new LatLng(39.908722, 116.397499);
    private float zoom = 10;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean located;
    private Marker infoWindowMarker;
    private View infoWindow;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (!located && myLocationType == LOCATION_TYPE_LOCATE)
            {
                located = true;
                target = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    };

    AMap(MapView mapView)
    {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener)
    {
        onMapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener)
    {
        onMapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
    {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source)
    {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled)
    {
        if (locationSource != null && enabled != myLocationEnabled)
        {
            if (enabled)
            {
                locationSource.activate(myLocationListener);
            }
            else
            {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type)
    {
        myLocationType = type;
    }

    /** The plain map draws no location layer, so the style is not kept. */
    public void setMyLocationStyle(MyLocationStyle style)
    {
    }

    public Marker addMarker(MarkerOptions options)
    {
        return new Marker(this, options);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback)
    {
        target = update.target;
        zoom = update.zoom;
        if (callback != null)
        {
            callback.onFinish();
        }
    }

    @Override
    public void showInfoWindow(Marker marker)
    {
        removeInfoWindow(infoWindowMarker);
        if (infoWindowAdapter == null)
        {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null)
        {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view != null)
        {
            mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindowMarker = marker;
            infoWindow = view;
        }
    }

    @Override
    public void removeInfoWindow(Marker marker)
    {
        if (marker != null && marker == infoWindowMarker)
        {
            mapView.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    /** Called by MapView once it is created. */
    void onCreated()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (onMapLoadedListener != null)
                {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** Called by MapView for a tap at (x, y) in its pixels: Web Mercator scale at the camera's zoom. */
    void onTap(float x, float y)
    {
        if (onMapClickListener == null)
        {
            return;
        }
        double degreesPerPixel = 360.0 / (256 * mapView.getResources().getDisplayMetrics().density
                * Math.pow(2, zoom));
        double longitude = target.longitude + (x - mapView.getWidth() / 2f) * degreesPerPixel;
        double latitude = target.latitude - (y - mapView.getHeight() / 2f) * degreesPerPixel
                * Math.cos(Math.toRadians(target.latitude));
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    /** Called by MapView when it is destroyed. */
    void onDestroyed()
    {
        setMyLocationEnabled(false);
    }

    public interface OnMapClickListener
    {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener
    {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter
    {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback
    {
        void onFinish();
    }
}
