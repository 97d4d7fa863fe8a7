/*
 * Lets the user pick a location on a map and save it to their profile. The starting point is the
 * user's stored location. When that location lacks address text or coordinates, waitingForLocation
 * is set and the first device fix fills it in. Three sources can replace the shown point: a
 * one-shot device location, a reverse geocode of a map tap, and a POI search on the typed text
 * that runs one second after the search key is pressed. The drawn results go through showAddress,
 * which moves the marker and camera and sets the user's location. Saving from the menu sends
 * ShopModifyInfoRequest only when the address text and both coordinates are set; onResponse then
 * caches the user, returns RESULT_OK and goes back.
 */
package com.ui.activity.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;
import app.util.DialogHelper;
import app.util.ToastUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bean.OrderDetail;
import com.bean.Pricing;
import com.jlt.common.R;
import com.shop.request.ShopModifyInfoRequest;
import com.ui.activity.BaseActivity;
import com.utils.map.ForwardGeocoder;
import com.utils.map.PoiSearchHelper;
import com.utils.map.ReverseGeocoder;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class AddressSet extends BaseActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        LocationSource, ForwardGeocoder.GeocodeCallback, PoiSearchHelper.PoiCallback,
        ReverseGeocoder.ReverseGeocodeCallback, Runnable
{
    /**
     * userInfo is the cached current user, whose location is edited in place. address is the point
     * being edited, and currentLocation is the first device fix, which is kept once set.
     */
    OrderDetail userInfo;
    Pricing currentLocation, address;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    
    BitmapDescriptor positionIcon;
    EditText addressEdit;
    MapView mapView;
    private AMap aMap;
    Marker marker;
    ReverseGeocoder regeocoder;
    PoiSearchHelper poiSearcher;
    /**
     * True while the screen waits for a device fix to supply the location; while it is set,
     * showAddress removes the marker and draws nothing.
     */
    boolean waitingForLocation = false;
    
    @Override
    public int getTitleRes()
    {
        return R.string.address;
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_shop_address;
    }
    
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        try
        {
            userInfo = getCurrentUser();
        }
        catch (ResponseException e)
        {
            e.printStackTrace();
        }
        // A coordinate of 0 counts as unset, so a stored point at exactly latitude 0 or longitude
        // 0 is treated like a missing one.
        address = userInfo.getLocation();
        addressEdit = (EditText) findViewById(R.id.editText1);
        if (address == null || TextUtils.isEmpty(address.getAddress())
                || address.getLatitude() == 0 || address.getLongitude() == 0)
        {
            waitingForLocation = true;
        }
        else
        {
            addressEdit.setText(address.getAddress());
        }
        mapView = (MapView) findViewById(R.id.mapview);
        // mapView needs onCreate with the saved state before getMap is called. The activity also
        // forwards onResume, onPause and onDestroy to it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        regeocoder = new ReverseGeocoder(this);
        poiSearcher = new PoiSearchHelper();
        aMap.setOnMapClickListener(this);
        regeocoder.setCallback(this);
        poiSearcher.setCallback(this);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义弹窗形状
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle locationStyle = new MyLocationStyle();
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the
        // location_marker icon.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 边框颜色
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 内容颜色
        locationStyle
                .myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker));
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 禁止倾斜
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
        positionIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.position);
        findViewById(R.id.imageButton).setOnClickListener(this);
        addressEdit.setOnEditorActionListener(this);
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            if (TextUtils.isEmpty(addressEdit.getText().toString()))
            {
                showToast(R.string.input_address_name);
            }
            
        }
        else if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            hideKeyboard();
            // The typed text becomes address's text right away, but its coordinates change only
            // when a POI result arrives.
            address.setAddress(addressEdit.getText().toString());
            // Removing pending callbacks first means that only the last of several quick searches
            // runs. Two presses 0.5 s apart give a single search one second after the second
            // press.
            handler.removeCallbacks(this);
            if(TextUtils.isEmpty(addressEdit.getText().toString())){
                removeMarker();
            }else {
                // search after a short delay
                handler.postDelayed(this, 1000);
            }
        }
        return false;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mapView != null)
        {
            mapView.onResume();
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mapView != null)
        {
            mapView.onDestroy();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mapView != null)
        {
            mapView.onPause();
        }
    }
    
    /**
     * Draws bean as the only marker and moves the camera to it at zoom 14 over 700 ms. It also
     * writes bean's text to the field and makes bean the user's location. Points with empty
     * address text are ignored, and while a fix is awaited the old marker is removed and nothing
     * new is drawn.
     */
    void showAddress(Pricing bean)
    {
        if (!TextUtils.isEmpty(bean.getAddress()))
        {
            removeMarker();
            if (waitingForLocation)
            {
                return;
            }
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding));
            LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            markerOption.position(latLng);
            markerOption.snippet(bean.getAddress());
            markerOption.title(bean.getName());
            userInfo.setLocation(bean);
            addressEdit.setText(bean.getAddress());
            marker = aMap.addMarker(markerOption);
            marker.showInfoWindow();
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            aMap.animateCamera(cu, 700, null);
            if(!skipNextUpdate&&TextUtils.isEmpty(addressEdit.getText().toString())){
                addressEdit.setText(bean.getAddress());
                addressEdit.setSelection(bean.getAddress().length());
            }
            // skipNextUpdate is cleared each time a point is drawn.
            skipNextUpdate=false;
        }
    }
    
    /**
     * Besides removing the marker, this destroys it and clears the field, so a second call does
     * nothing.
     */
    void removeMarker()
    {
        if (marker != null)
        {
            marker.remove();
            marker.destroy();
            marker=null;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds the single menu item, with id 0, which is always shown in the action bar as the
        // save action. onOptionsItemSelected does not check the item id.
        MenuItem item = menu.add(Menu.NONE, 0, 1,
                getString(R.string.save_address));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The field text is copied into the location first, so an empty field blocks saving even
        // when coordinates are set.
        userInfo.getLocation().setAddress(addressEdit.getText().toString());
        if (TextUtils.isEmpty(userInfo.getLocation().getAddress()))
        {
            DialogHelper.getInstance().showDialog(getString(R.string.tishi),
                    getString(R.string.SHOP_NEED_ADDRESS), this, null, false);
        }
        else
        {
            if (userInfo.getLocation().getLatitude()==0 || userInfo.getLocation().getLongitude()==0)
            {
                DialogHelper.getInstance().showDialog(
                        getString(R.string.tishi),
                        "获取地图位置失败，请重新点击地图或输入地址以获取经纬度",
                        this, null, false);
            }
            else
            {
                sendRequest(new ShopModifyInfoRequest(userInfo), null, 0);
                // Only the success path reaches the base handler; both failure paths show a dialog
                // and return false.
                return super.onOptionsItemSelected(item);
            }
            
        }
        return false;
    }
    
    @Override
    public void onMapClick(LatLng latLng)
    {
        hideKeyboard();
        // A tap does not move the marker by itself; the point is replaced only when the reverse
        // geocoder calls onAddressFound.
        regeocoder.reverseGeocode(latLng.latitude, latLng.longitude);
    }
    
    @Override
    public void onAddressFound(Pricing point)
    {
        // The geocoded point replaces address outright and ends any wait for a fix. After a tap
        // made before the first fix, that fix is recorded but not applied.
        address = point;
        waitingForLocation = false;
        showAddress(address);
    }
    
    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        showToast(R.string.MODIFY_SUCCESS, true);
        address.setName("");
        // The edited user replaces the cached OrderDetail so that later reads see the new
        // location, and RESULT_OK tells the caller that a save happened.
        MyApplication.getInstance().putValue(OrderDetail.class.getName(), userInfo);
        this.setResult(Activity.RESULT_OK);
        goBack();
    }
    
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener)
    {
        // The listener is kept so that onLocationChanged can hand fixes back to the map;
        // deactivate clears it.
        locationChangedListener = listener;
        startLocating();
    }
    
    void startLocating()
    {
        // The client is built once and reused. With setOnceLocation(true), each startLocation
        // delivers a single fix, so the image button can call this again to get a fresh one.
        if (locationClient == null)
        {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
        hideKeyboard();
    }
    
    @Override
    public void deactivate()
    {
        locationChangedListener = null;
        // The client is also destroyed and set to null, so the next startLocating builds a new
        // one.
        if (locationClient != null)
        {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }
    
    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        if (locationChangedListener != null && amapLocation != null)
        {
            locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            // Only the first fix is recorded; later fixes still reach the map listener but never
            // replace currentLocation.
            if (currentLocation == null)
            {
                currentLocation = new Pricing();
                currentLocation.setName(amapLocation.getPoiName());
                // The street number is appended to the address text, and the POI name becomes the
                // point's name, which showAddress uses as the marker title.
                currentLocation.setAddress(amapLocation.getAddress()
                        + amapLocation.getStreetNum());
                currentLocation.setLatitude(amapLocation.getLatitude());
                currentLocation.setLongitude(amapLocation.getLongitude());
                // The fix becomes the shop location only while the screen waits for it.
                if (waitingForLocation)
                {
                    userInfo.setLocation(currentLocation);
                    waitingForLocation = false;
                    applyCurrentLocation();
                }
            }
        }
    }
    
    @Override
    public void onMapLoaded()
    {
        // Drawing waits until the map has loaded. If the stored point is incomplete, nothing is
        // drawn here.
        showAddress(address);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        
    }
    
    @Override
    public void onSuccess(Pricing point)
    {
        
    }
    
    @Override
    public void onPoiFound(Pricing point)
    {
        // The found coordinates are copied onto address, while showAddress is given the POI
        // itself, which then becomes the user's location until the next line sets it back to
        // address. A search ends the wait for a GPS fix before the result is shown.
        address.setLatitude(point.getLatitude());
        address.setLongitude(point.getLongitude());
        waitingForLocation = false;
        showAddress(point);
        userInfo.setLocation(address);
    }
    
    @Override
    public void onNotFound()
    {
        // On no result, only the marker is removed; address keeps the typed text and its previous
        // coordinates.
        ToastUtil.getInstance().showShort(this, getString(R.string.NEED_POS));
        removeMarker();
    }
    /**
     * Set by applyCurrentLocation just before the device fix is drawn, and cleared by showAddress
     * once a point is drawn.
     */
    boolean skipNextUpdate=false;
    @Override
    public void onClick(View v)
    {
        // When a fix is already known, the button recenters on it and applies it only if the field
        // is empty. Without a fix, it sets the screen to wait and asks for a new one, which
        // onLocationChanged then applies because currentLocation is still null.
        if (currentLocation != null)
        {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(
                    currentLocation.getLatitude(), currentLocation.getLongitude()), 14);
            aMap.animateCamera(cu, 700, null);
            if (TextUtils.isEmpty(addressEdit.getText().toString()))
            {
                applyCurrentLocation();
            }
        }
        else
        {
            waitingForLocation = true;
            startLocating();
        }
    }
    /**
     * Main-thread handler used only to delay the POI search, with this activity as the posted
     * Runnable.
     */
    Handler handler=new Handler();
    @Override
    public void run()
    {
        // The search reads address's text when it runs, one second after the search key is
        // pressed.
        poiSearcher.search(this, address.getAddress());
        
    }
    
    void applyCurrentLocation()
    {
        // The text watcher is detached while the device fix is drawn and attached again
        // afterwards.
        addressEdit.removeTextChangedListener(this);
        skipNextUpdate=true;
        showAddress(currentLocation);
        addressEdit.addTextChangedListener(this);
    }
    
    @Override
    public View getInfoWindow(Marker marker)
    {
        // Returning a view here replaces the whole info window with a fresh view_infowindow
        // TextView. It holds the marker's snippet, which showAddress sets to the address text.
        TextView tv = (TextView) getLayoutInflater().inflate(
                R.layout.view_infowindow, null);
        tv.setText(marker.getSnippet());
        return tv;
    }
    
    @Override
    public View getInfoContents(Marker marker)
    {
        return null;
    }
}
