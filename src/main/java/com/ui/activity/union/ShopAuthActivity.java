/*
 * Shows and submits a shop's certification form: name, contact, license number, phone, region, and
 * three photos (ID front, ID back, license). The form is filled from the current user's
 * OrderDetail, which each step updates in place. Uploads store URLs in its Config, the address
 * picker sets its Region, and validateForm copies the text fields before AuthRequest2 sends it.
 * refreshAuthState turns the Config status string into which fields are editable and which views
 * show; only status 0 is editable. A code 24 push sets the status to 2 or 3, and confirming a pass
 * logs in again and opens MainActivity.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.MyApplication;
import app.notify.NotificationMessage;

import com.bumptech.glide.Glide;
import com.bean.Config;
import com.bean.OptionBean;
import com.bean.OrderDetail;
import com.shop.request.AuthRequest2;
import com.shop.request.CityListRequest;
import com.shop.request.LoginRequest;
import com.shop.request.MobileRegRequest;
import com.shop.request.UploadImageRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.MainActivity;
import com.utils.AddressPicker;

import app.util.DialogHelper;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.PrefsManager;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class ShopAuthActivity extends BaseActivity implements AddressPicker.OnAddressSelectedListener {
    EditText nameEdit,contactEdit, licenseEdit, phoneEdit;
    ImageView idFaceImage, idBackImage, extraImage, licenseImage;
    TextView addressView;
    OrderDetail orderDetail;
    /**
     * Resource id of the photo view tapped last. It decides which upload action code is sent and
     * which Config URL the response fills.
     */
    int selectedImageId;
    EditText addressEdit, extraEdit;

    @Override
    public int getTitleRes() {
        return R.string.shop_auth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_auth2;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        try {
            // If the current user cannot be read, an empty OrderDetail is used so the form still
            // has an object to fill.
            orderDetail = getCurrentUser();

        } catch (ResponseException e) {
            e.printStackTrace();
            orderDetail = new OrderDetail();
        }
        nameEdit = (EditText) findViewById(R.id.editText1);
        contactEdit = (EditText) findViewById(R.id.editText2);
        licenseEdit = (EditText) findViewById(R.id.editText5);
        phoneEdit = (EditText) findViewById(R.id.editText6);

        idFaceImage = (ImageView) findViewById(R.id.imageView1);
        idBackImage = (ImageView) findViewById(R.id.imageView2);
        licenseImage = (ImageView) findViewById(R.id.imageView4);
        addressView = (TextView) findViewById(R.id.textView0_1);
        showImageDialog(false);
        // fillForm ends by calling refreshAuthState, so the enabled and visible states are set
        // before the user can interact.
        fillForm();
        registerPush();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onError(BaseRequest request, Throwable throwable) {
        // Errors from MobileRegRequest get no handling here. Other errors go to the base handler.
        // A failed LoginRequest also shows a dialog whose confirm closes this screen.
        if (request instanceof MobileRegRequest) {
        } else {
            super.onError(request, throwable);
            if (request instanceof LoginRequest) {
                DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.try_later), this, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        ShopAuthActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false);
            }

        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof UploadImageRequest) {
            // selectedImageId still names the tapped view, because Click set it before opening the
            // photo dialog. The local photo file is deleted once uploaded.
            ImageView imageView = (ImageView) findViewById(selectedImageId);
            FileUtils.deleteFile(photoPath);
            String imageUrl = ((UploadImageRequest) request).getImageUrl();

            Glide.with(this).load(imageUrl).placeholder(R.drawable.net).into(imageView);
            // The uploaded URL goes into the Config field that matches the view, and validateForm
            // later checks that field.
            switch (selectedImageId) {
                case R.id.imageView1:
                    orderDetail.getConfig().setIdFrontUrl(imageUrl);
                    break;
                case R.id.imageView2:
                    orderDetail.getConfig().setIdBackUrl(imageUrl);
                    break;
                case R.id.imageView4:
                    orderDetail.getConfig().setLicenseUrl(imageUrl);
                    break;
            }

        }
        if (request instanceof CityListRequest) {
            // Once the city list arrives, the picker opens again with no region preselected.
            AddressPicker.getInstance().showPicker(this, this, "dq_v", new String[]{});
        }
        if (request instanceof AuthRequest2) {
            showToast(R.string.submit_success);
            // After a submit, the status is set locally to 1, which locks the form and hides the
            // button until a push changes it. The details are then persisted and the form scrolls
            // back to the top, where the status text shows.
            orderDetail.getConfig().setStatus(String.valueOf(1));
            refreshAuthState();
            MyApplication.getInstance().persist(OrderDetail.class.getName(), orderDetail);
            ((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
        }
        if (request instanceof LoginRequest) {
            OrderDetail shop = ((LoginRequest) request).getShopInfo();
            // Saves phone and password joined by a comma under ACCOUNT, persists the returned shop
            // details, and restarts into MainActivity.
            PrefsManager.getInstance().putValue("ACCOUNT", shop.getPhone() + "," + shop.getPassword());
            MyApplication.getInstance().persist(OrderDetail.class.getName(), shop);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    /**
     * Handles taps on the three photos, the submit button and the address field, hiding the
     * keyboard first.
     */
    public void Click(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.imageView1:
            case R.id.imageView2:
            case R.id.imageView4: {
                selectedImageId = view.getId();
                showDialog();
                break;
            }
            case R.id.button1: {
                if (validateForm())
                    sendRequest(new AuthRequest2(orderDetail), null, 0);
                break;
            }
            case R.id.textView0_1: {
                // Opens the picker with the current region preselected. When it returns false, the
                // city list is requested, and the picker is reopened from the CityListRequest
                // response.
                boolean shown = AddressPicker.getInstance().showPicker(this, this, "dq_v", new String[]{orderDetail.getRegion().getProvince(), orderDetail.getRegion().getCity(), orderDetail.getRegion().getDistrict()});
                if (!shown) {
                    openAuthSheet();
                }
                break;
            }
        }
    }

    /**
     * Checks the required values in a fixed order and shows a toast only for the first one
     * missing; for example, an empty name plus no address shows only the name message. The text
     * fields are copied into orderDetail only when every check passes, so a failed check leaves it
     * unchanged.
     */
    boolean validateForm() {
        boolean valid = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast(R.string.NEED_NAME,false);
        } else if (TextUtils.isEmpty(orderDetail.getRegion().getProvince())) {
            showToast(R.string.NEED_ADDRESS,false);
        } else if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            showToast(R.string.NEED_FZR_NAME,false);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(R.string.NEED_FZR_PHONE,false);
        } else if (TextUtils.isEmpty(licenseEdit.getText().toString())) {
            showToast(R.string.NEED_CM_YYZZ,false);
        } else if (TextUtils.isEmpty(orderDetail.getConfig().getLicenseUrl())) {
            showToast(R.string.NEED_CM_YYZZ_IMG,false);
        } else if (TextUtils.isEmpty(orderDetail.getConfig().getIdFrontUrl())) {
            showToast(R.string.NEED_ID_Z_IMG,false);
        } else if (TextUtils.isEmpty(orderDetail.getConfig().getIdBackUrl())) {
            showToast(R.string.NEED_ID_F_IMG,false);
        } else   {
            orderDetail.setShopName(nameEdit.getText().toString());
            orderDetail.getConfig().setPrincipalName(contactEdit.getText().toString());
            orderDetail.getConfig().setLicenseNo(licenseEdit.getText().toString());
            orderDetail.getConfig().setPrincipalPhone(phoneEdit.getText().toString());
            valid = true;
        }
        return valid;
    }

    void refreshAuthState() {
        // Status is kept as a string and parsed here; a non-numeric value throws
        // NumberFormatException.
        int status = Integer.parseInt(orderDetail.getConfig().getStatus());
        // Only status 0 allows editing. Every other status disables the text fields, the address
        // and the photos.
        boolean edited = status == 0;
        nameEdit.setEnabled(edited);
        contactEdit.setEnabled(edited);
        licenseEdit.setEnabled(edited);
        phoneEdit.setEnabled(edited);
        addressView.setEnabled(edited);

        idFaceImage.setEnabled(edited);
        idBackImage.setEnabled(edited);
        licenseImage.setEnabled(edited);
        // While the status is 1 or 3, each photo section without an uploaded URL is hidden. Status
        // 0 shows all three again.
        if ((status == 1 || status == 3) && TextUtils.isEmpty(orderDetail.getConfig().getIdFrontUrl()))
            findViewById(R.id.relativelayout1).setVisibility(View.GONE);
        if ((status == 1 || status == 3) && TextUtils.isEmpty(orderDetail.getConfig().getIdBackUrl()))
            findViewById(R.id.relativelayout2).setVisibility(View.GONE);
        if ((status == 1 || status == 3) && TextUtils.isEmpty(orderDetail.getConfig().getLicenseUrl()))
            findViewById(R.id.relativelayout4).setVisibility(View.GONE);
        switch (status) {
            case 0:
                findViewById(R.id.textView0).setVisibility(View.GONE);
                findViewById(R.id.relativelayout1).setVisibility(View.VISIBLE);
                findViewById(R.id.relativelayout2).setVisibility(View.VISIBLE);
                findViewById(R.id.relativelayout4).setVisibility(View.VISIBLE);
                findViewById(R.id.textView5).setVisibility(View.GONE);
                findViewById(R.id.authed).setVisibility(View.GONE);
                break;
            case 1:
                // Status 1 shows the progress text and hides the submit button.
                findViewById(R.id.textView0).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textView0)).setText(R.string.shop_authing);
                findViewById(R.id.button1).setVisibility(View.GONE);
                findViewById(R.id.textView5).setVisibility(View.GONE);
                findViewById(R.id.authed).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.textView0).setVisibility(View.GONE);
                findViewById(R.id.button1).setVisibility(View.GONE);
                findViewById(R.id.textView5).setVisibility(View.VISIBLE);
                findViewById(R.id.authed).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.textView5).setVisibility(View.GONE);
                findViewById(R.id.authed).setVisibility(View.GONE);
                findViewById(R.id.textView0).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textView0)).setText(getString(R.string.shop_auth_reject, orderDetail.getConfig().getRejectReason()));
                findViewById(R.id.button1).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.button1)).setText(R.string.reauth);
                // The first tap resets the status to 0, which unlocks the form, then replaces the
                // listener with one that validates and submits.
                findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderDetail.getConfig().setStatus(String.valueOf(0));
                        refreshAuthState();
                        ((Button) findViewById(R.id.button1)).setText(R.string.upload_auth);
                        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (validateForm())
                                    sendRequest(new AuthRequest2(orderDetail), null, 0);

                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 compresses the camera file at photoPath, and code 4 compresses the picked Uri.
        // Other codes, and an album result without data, stop here.
        switch (requestCode) {
            case 2:
                photoPath = ImageUtils.compressImage(photoPath, 1200, 600);
                break;
            case 4:
                if (data != null) {
                    photoPath = ImageUtils.compressImage(this, data.getData(), 1200, 600);
                } else return;
                break;
            default:
                return;
        }
        if (!TextUtils.isEmpty(photoPath)) {
            String action = "";
            // The action code follows the tapped view: "1" for imageView1, "2" for imageView2, "4"
            // for imageView4. Any other id leaves it empty.
            switch (selectedImageId) {
                case R.id.imageView1:
                    action = "1";
                    break;
                case R.id.imageView2:
                    action = "2";
                    break;
                case R.id.imageView4:
                    action = "4";
                    break;
            }
            sendRequest(new UploadImageRequest(action, photoPath), null, 0);
        }
    }


    public void openAuthSheet() {
        // Requests the city list; the picker is opened from its response.
        sendRequest(new CityListRequest(), null, 0);
    }

    @Override
    public void onAddressSelected(String province, String city, String district, String pro_id, String city_id, String dis_id) {
        orderDetail.getRegion().setProvince(province);
        orderDetail.getRegion().setCity(city);
        orderDetail.getRegion().setDistrict(district);
        addressView.setText(province + city + district);
    }

    void fillForm() {
        Config con = orderDetail.getConfig();
        nameEdit.setText(orderDetail.getShopName());
        // Places the cursor after the shop name. getShopName must not return null here.
        nameEdit.setSelection(orderDetail.getShopName().length());
        contactEdit.setText((con.getPrincipalName()));
        phoneEdit.setText(con.getPrincipalPhone());
        licenseEdit.setText(con.getLicenseNo());

        addressView.setText(orderDetail.getRegion().getProvince() + orderDetail.getRegion().getCity() + orderDetail.getRegion().getDistrict());

        // Each photo loads only when its URL is present, so an empty slot keeps the image from the
        // layout.
        if (!TextUtils.isEmpty(con.getIdFrontUrl()))
            Glide.with(this).load(con.getIdFrontUrl()).placeholder(R.drawable.net).into(idFaceImage);
        if (!TextUtils.isEmpty(con.getIdBackUrl()))
            Glide.with(this).load(con.getIdBackUrl()).placeholder(R.drawable.net).into(idBackImage);

        if (!TextUtils.isEmpty(con.getLicenseUrl()))
            Glide.with(this).load(con.getLicenseUrl()).placeholder(R.drawable.net).into(licenseImage);

        refreshAuthState();
    }

    @Override
    public void onChanged(NotificationMessage value) {
        // Code 24 carries the review result: a value2 of 1 sets status 2, and a value2 of 0 sets
        // status 3.
        if (value != null) switch (value.getCode()) {
            case 24: {
                // A message without a state (-1) changes no status and opens no dialog.
                int state = ((OptionBean) value).getValue2() != null ? (int) ((OptionBean) value).getValue2() : -1;
                if (state == 1) {//pass
                    orderDetail.getConfig().setStatus(String.valueOf(2));
                } else if (state == 0) {//reject
                    orderDetail.getConfig().setStatus(String.valueOf(3));
                }
                // The reason is taken from getHint whenever value2 is present, for a pass as well
                // as a reject.
                if (((OptionBean) value).getValue2() != null) {
                    orderDetail.getConfig().setRejectReason(String.valueOf(((OptionBean) value).getHint()));
                }
                // The refresh and the persist run even when the state is -1, so the stored copy
                // matches the screen.
                refreshAuthState();
                MyApplication.getInstance().persist(OrderDetail.class.getName(), orderDetail);
                // A reject only shows the message. A pass shows it with a confirm that sends
                // LoginRequest with the stored phone and password, and that response opens
                // MainActivity.
                switch (state) {
                    case 0:
                        DialogHelper.getInstance().showDialog(getString(R.string.tishi), value.getContent(), this, null, false);
                        break;
                    case 1:
                        DialogHelper.getInstance().showDialog(getString(R.string.tishi), value.getContent(), this, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                sendRequest(new LoginRequest(orderDetail.getPhone(), orderDetail.getPassword()), null, 0);

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, false);
                        break;
                }
            }
        }
    }
}
