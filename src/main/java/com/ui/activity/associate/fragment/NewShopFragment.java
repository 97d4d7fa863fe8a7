/*
 * Registers a new shop under a factory that the user looks up by its number. A search from the
 * button or the keyboard sends GetFactoryInfoRequest, and the response stores the factory and
 * shows its name and address. The area comes from AddressPicker, preset to the current user's
 * region; if the picker cannot open yet, the city list is fetched and the picker opens when it
 * arrives. A selection writes the region names into orderDetail and the ids into bookInfo. Confirm
 * checks every field and that the shown factory matches the typed number, then sends
 * BindShopRequest with type "1"; success opens MainActivity and finishes the host.
 */
package com.ui.activity.associate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bean.BookInfo;
import com.bean.OrderDetail;
import com.bean.Card;
import com.shop.request.CityListRequest;
import com.shop.request.GetFactoryInfoRequest;
import com.shop.request.BindShopRequest;
import com.jlt.common.R;
import com.ui.activity.BindShopActivity;
import com.ui.activity.MainActivity;
import com.utils.AddressPicker;
import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;
import app.base.BaseFragment;

public class NewShopFragment extends BaseFragment implements View.OnClickListener, AddressPicker.OnAddressSelectedListener {
    private TextView areaView;
    /**
     * The host's current user; its region presets the picker, and each selection overwrites it.
     */
    private OrderDetail orderDetail;
    /**
     * Collects the region ids from the picker and the text fields at confirm time, then is sent
     * with BindShopRequest.
     */
    private BookInfo bookInfo = new BookInfo();
    private EditText shopNameEdit;
    private TextView factoryNameView;
    private TextView factoryAddressView;
    /**
     * Null until a factory lookup succeeds; confirm compares its code with the typed number.
     */
    private Card factory;
    private EditText chargeNameEdit;
    private EditText chargeTelEdit;

    private EditText factoryNoEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.associate_new_shop_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The host must be a BindShopActivity; a ResponseException from getCurrentUser is only
            // printed.
            orderDetail = ((BindShopActivity) getActivity()).getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.select_area_ll).setOnClickListener(this);
        view.findViewById(R.id.confirm_bt).setOnClickListener(this);
        view.findViewById(R.id.ibt_search).setOnClickListener(this);
        areaView = (TextView) view.findViewById(R.id.area_tv);
        factoryNameView = (TextView) view.findViewById(R.id.tv_f_name);
        factoryAddressView = (TextView) view.findViewById(R.id.tv_f_addr);
        shopNameEdit = (EditText) view.findViewById(R.id.shop_name_et);
        chargeNameEdit = (EditText) view.findViewById(R.id.charge_name);
        chargeTelEdit = (EditText) view.findViewById(R.id.charge_tel);
        factoryNoEdit = (EditText) view.findViewById(R.id.et_no);
        // The contact phone is prefilled from the current user and can still be edited.
        chargeTelEdit.setText(orderDetail.getPhone());
        factoryNoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFactory();
                }
                // Returning false lets the editor's default handling run after the search.
                return false;
            }
        });
    }

    private void searchFactory() {
        // An empty number shows a toast and sends no request.
        if (TextUtils.isEmpty(factoryNoEdit.getText().toString())) {
            showToast(R.string.NEED_FACTORY_NO);
        } else {
            sendRequest(new GetFactoryInfoRequest(factoryNoEdit.getText().toString()), null, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_bt:
                // The factory number must be filled and a lookup of that number must have
                // succeeded (factory set); a number typed after the lookup needs its own search.
                if (factoryNoEdit.getText().toString().isEmpty()) {
                    showToast(R.string.NEED_F_NO);
                } else if (factory == null || !factory.getFactoryCode().equals(factoryNoEdit.getText().toString())) {
                    showToast(R.string.NO_SEARCH_FACTORY);
                } else if (TextUtils.isEmpty(areaView.getText())) {
                    showToast(R.string.select_area);
                } else if (TextUtils.isEmpty(shopNameEdit.getText())) {
                    showToast(R.string.input_shop_name);
                } else if (TextUtils.isEmpty(chargeNameEdit.getText())) {
                    showToast(R.string.charge_name);
                } else if (TextUtils.isEmpty(chargeTelEdit.getText())) {
                    showToast(R.string.charge_tel);
                } else {
                    // The region ids are already in bookInfo from the picker; only the text fields
                    // are copied here.
                    bookInfo.setShopName(shopNameEdit.getText().toString());
                    bookInfo.setPrincipalPhone(chargeTelEdit.getText().toString());
                    bookInfo.setPrincipalName(chargeNameEdit.getText().toString());
                    // Type "1" marks a new shop, and factory.getValue() identifies the factory it
                    // belongs to.
                    bookInfo.setType("1");
                    sendRequest(new BindShopRequest(bookInfo, factory.getValue()), null, 0);
                }
                break;
            case R.id.select_area_ll:
                // load the city list first when the picker cannot be shown yet
                if (!AddressPicker.getInstance().showPicker(getActivity(), this, "dq_v", new String[]{
                        orderDetail.getRegion().getProvince(),
                        orderDetail.getRegion().getCity(),
                        orderDetail.getRegion().getDistrict()})) {
                    // The CityListRequest response opens the picker with the same preset region.
                    requestCityList();
                }
                break;
            case R.id.ibt_search:
                searchFactory();
                break;
        }
    }

    public void requestCityList() {
        // Its response is handled in onResponse, which then opens the address picker.
        sendRequest(new CityListRequest(), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof BindShopRequest) {
            // A bound shop shows a success toast, opens MainActivity and finishes the host.
            showToast(R.string.open_success);
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
        if (request instanceof GetFactoryInfoRequest) {
            // The stored factory is what confirm checks against the typed number and whose value
            // it sends.
            factory = ((GetFactoryInfoRequest) request).getFactory();
            factoryNameView.setText(factory.getName());
            factoryAddressView.setText(factory.getAddress());
        }
        if (request instanceof CityListRequest) {
            // The return value is ignored on this second try, so if the picker still cannot open,
            // nothing else happens.
            AddressPicker.getInstance().showPicker(getActivity(), this, "dq_v", new String[]{
                    orderDetail.getRegion().getProvince(),
                    orderDetail.getRegion().getCity(),
                    orderDetail.getRegion().getDistrict()});
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district, String provinceId, String cityId, String districtId) {
        // Writing back to orderDetail makes the next opening of the picker preset to this choice.
        orderDetail.getRegion().setProvince(province);
        orderDetail.getRegion().setCity(city);
        orderDetail.getRegion().setDistrict(district);
        orderDetail.getRegionCode().setProvinceId(provinceId);
        orderDetail.getRegionCode().setCityId(cityId);
        orderDetail.getRegionCode().setDistrictId(districtId);
        // The names are joined with no separator; province "P", city "C" and district "D" show as
        // "PCD".
        areaView.setText(province + city + district);
        // The region ids are sent with BindShopRequest.
        bookInfo.setProvinceId(provinceId);
        bookInfo.setCityId(cityId);
        bookInfo.setDistrictId(districtId);
    }
}
