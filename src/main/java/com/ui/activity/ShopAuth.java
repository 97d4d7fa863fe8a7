/*
 * Shows and submits a shop's certification form, working on the signed-in shop's OrderDetail
 * loaded once in initView. Text fields are copied into that object only when validateInput passes.
 * The four document photos reach it by a separate path: a tap on an image view records
 * selectedImageId and opens the photo dialog, onActivityResult compresses the result and uploads
 * it with a type from 1 to 4, and the upload response stores the returned URL in the matching
 * Config field. Through refreshAuthState, the status in Config decides whether the form can be
 * edited. Area selection sends a city list request and opens AddressPicker when it answers.
 */
package com.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.MyApplication;

import app.notify.NotificationMessage;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bean.OrderDetail;
import com.bean.Config;
import com.shop.request.CityListRequest2;
import com.shop.request.LoginRequest;
import com.shop.request.AuthRequest;
import com.shop.request.UploadImageRequest;
import com.shop.request.MobileRegRequest;
import com.jlt.common.R;
import com.utils.AddressPicker;

import app.util.DialogHelper;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.Validator;
import app.util.PrefsManager;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class ShopAuth extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AddressPicker.OnAddressSelectedListener {

    EditText nameInput;
    EditText leaderInput;
    EditText leaderPhoneInput;
    EditText companyNameInput;
    EditText licenseNoInput;

    TextView areaView;
    ImageView idCardFrontView;
    ImageView idCardBackView;
    ImageView handheldIdView;
    ImageView licenseImageView;

    /**
     * Signed-in shop record shared by every handler here; all edits and uploads write into it, and
     * AuthRequest sends it as a whole.
     */
    OrderDetail shopInfo;
    /**
     * View id of the last tapped image; it links the photo result and the upload response back to
     * one slot, so it must not change while an upload is pending.
     */
    int selectedImageId;

    @Override
    public int getTitleRes() {
        return R.string.sp_auth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_auth;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        try {
            // fillForm and the handlers below read shopInfo without a null check, so they depend
            // on this load succeeding.
            shopInfo = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        nameInput = (EditText) findViewById(R.id.editText1);
        leaderInput = (EditText) findViewById(R.id.editText2);
        leaderPhoneInput = (EditText) findViewById(R.id.editText3);
        companyNameInput = (EditText) findViewById(R.id.editText4);
        licenseNoInput = (EditText) findViewById(R.id.editText5);
        idCardFrontView = (ImageView) findViewById(R.id.imageView1);
        idCardBackView = (ImageView) findViewById(R.id.imageView2);
        handheldIdView = (ImageView) findViewById(R.id.imageView3);
        licenseImageView = (ImageView) findViewById(R.id.imageView4);
        areaView = (TextView) findViewById(R.id.textView0_1);
        ((RadioGroup) findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(this);
        showImageDialog(false);
        // The checked-change listener is registered before fillForm runs, so fillForm's setChecked
        // calls fire onCheckedChanged and write the same auth type back.
        fillForm();
        registerPush();
    }

    /**
     * Backing out goes to Login and stops push; Register resumes push when it finds push stopped.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Login.class));
        JPushInterface.stopPush(getApplicationContext());
        super.onBackPressed();
    }

    @Override
    public void onError(BaseRequest reqBase, Throwable ex) {
        // Errors from MobileRegRequest are dropped with no base handling at all; a failed login
        // also shows a dialog whose confirm closes this screen.
        if (!(reqBase instanceof MobileRegRequest)) {
            super.onError(reqBase, ex);
            if (reqBase instanceof LoginRequest) {
                DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.try_later), this, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false);
            }
        }
    }

    @Override
    public void onResponse(final BaseRequest req) {
        super.onResponse(req);
        if (req instanceof UploadImageRequest) {
            // The target view and Config field come from selectedImageId as it is now, not as it
            // was when the upload was sent.
            ImageView imageView = ((ImageView) findViewById(selectedImageId));
            // The compressed local copy at the inherited photoPath is deleted once its upload has
            // answered.
            FileUtils.deleteFile(photoPath);
            String url = ((UploadImageRequest) req).getImageUrl();
            Glide.with(this).load(url).placeholder(R.drawable.net235).into(imageView);
            switch (selectedImageId) {
                case R.id.imageView1:
                    shopInfo.getConfig().setIdFrontUrl(url);
                    break;
                case R.id.imageView2:
                    shopInfo.getConfig().setIdBackUrl(url);
                    break;
                case R.id.imageView3:
                    shopInfo.getConfig().setHandleIdcardUrl(url);
                    break;
                case R.id.imageView4:
                    shopInfo.getConfig().setLicenseUrl(url);
                    break;
            }
        }

        if (req instanceof CityListRequest2) {

            // The city list response only triggers the picker; the user's choice comes back
            // through onAddressSelected.
            AddressPicker.getInstance().showPicker(this, this, "dq_v2", new String[0]);
        }

        if (req instanceof AuthRequest) {
            showToast(R.string.submit_success);
            // Status "1" makes refreshAuthState disable every input, hide button1 and any photo
            // row with no URL, and show the authing text; IBrower then opens with extra value 12.
            shopInfo.getConfig().setStatus(String.valueOf(1));
            refreshAuthState();
            ((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
            startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 12));
        }

        if (req instanceof LoginRequest) {
            OrderDetail vo = ((LoginRequest) req).getShopInfo();
            // Saves the account in the same "phone,password" form that Register uses, persists it,
            // and replaces this screen with MainActivity.
            PrefsManager.getInstance().putValue("ACCOUNT", vo.getPhone() + "," + vo.getPassword());
            MyApplication.getInstance().persist(OrderDetail.class.getName(), vo);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public void Click(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.imageView1:
            case R.id.imageView2:
            case R.id.imageView3:
            case R.id.imageView4:
                // All four image views share one path; the id kept here is what onActivityResult
                // maps to an upload type.
                selectedImageId = v.getId();
                showDialog();
                break;
            case R.id.button1:
                if (validateInput()) {
                    sendRequest(new AuthRequest(shopInfo), null, 0);
                }
                break;
            case R.id.textView0_1:
                pickArea();
                break;
        }
    }

    /**
     * Returns true only when every check passes, and only then copies the five text fields into
     * shopInfo; on failure shopInfo is left untouched. The photo checks read URLs set by earlier
     * uploads or by fillForm. Example: with all text filled but no back ID photo stored, the
     * result is the NEED_ID_F_IMG toast and false.
     */
    boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast(R.string.NEED_NAME, false);
        } else if (TextUtils.isEmpty(leaderInput.getText().toString())) {
            showToast(R.string.NEED_FZR_NAME, false);
        } else if (!Validator.isMobile(leaderPhoneInput.getText().toString())) {
            showToast(R.string.NEED_FZR_TEL, false);
        } else if (TextUtils.isEmpty(companyNameInput.getText().toString())) {
            showToast(R.string.NEED_CM_NAME, false);
        } else if (TextUtils.isEmpty(licenseNoInput.getText().toString())) {
            showToast(R.string.NEED_CM_YYZZ, false);
        } else if (TextUtils.isEmpty(shopInfo.getConfig().getIdFrontUrl())) {
            showToast(R.string.NEED_ID_Z_IMG, false);
        } else if (TextUtils.isEmpty(shopInfo.getConfig().getIdBackUrl())) {
            showToast(R.string.NEED_ID_F_IMG, false);
        } else if (TextUtils.isEmpty(shopInfo.getConfig().getHandleIdcardUrl())) {
            showToast(R.string.NEED_ID_SH_IMG, false);
        } else if (TextUtils.isEmpty(shopInfo.getConfig().getLicenseUrl())) {
            showToast(R.string.NEED_CM_YYZZ_IMG, false);
        } else {

            shopInfo.setShopName(nameInput.getText().toString());
            shopInfo.getConfig().setPrincipalName(leaderInput.getText().toString());
            shopInfo.getConfig().setPrincipalPhone(leaderPhoneInput.getText().toString());
            shopInfo.getConfig().setCompanyName(companyNameInput.getText().toString());
            shopInfo.getConfig().setLicenseNo(licenseNoInput.getText().toString());
            valid = true;
        }
        return valid;
    }

    void refreshAuthState() {
        // Status must be a numeric string, because parseInt throws otherwise; only 0 leaves the
        // form editable.
        int authState = Integer.parseInt(shopInfo.getConfig().getStatus());
        boolean able = (authState == 0);
        nameInput.setEnabled(able);
        leaderInput.setEnabled(able);
        leaderPhoneInput.setEnabled(able);
        companyNameInput.setEnabled(able);
        licenseNoInput.setEnabled(able);
        findViewById(R.id.radioButton1).setEnabled(able);
        findViewById(R.id.radioButton2).setEnabled(able);
        areaView.setEnabled(able);
        idCardFrontView.setEnabled(able);
        idCardBackView.setEnabled(able);
        handheldIdView.setEnabled(able);
        licenseImageView.setEnabled(able);
        // In review (1) or rejected (3), a photo row whose URL is empty is hidden; those states
        // also disable the image views.
        if ((authState == 1 || authState == 3) && TextUtils.isEmpty(shopInfo.getConfig().getIdFrontUrl()))
            findViewById(R.id.relativelayout1).setVisibility(View.GONE);

        if ((authState == 1 || authState == 3) && TextUtils.isEmpty(shopInfo.getConfig().getIdBackUrl()))
            findViewById(R.id.relativelayout2).setVisibility(View.GONE);

        if ((authState == 1 || authState == 3) && TextUtils.isEmpty(shopInfo.getConfig().getHandleIdcardUrl()))
            findViewById(R.id.relativelayout3).setVisibility(View.GONE);

        if ((authState == 1 || authState == 3) && TextUtils.isEmpty(shopInfo.getConfig().getLicenseUrl()))
            findViewById(R.id.relativelayout4).setVisibility(View.GONE);

        // Status 0 shows all four rows again, undoing earlier hiding; a value with no case, such
        // as 2, only disables the inputs.
        switch (authState) {
            case 0://正常未认证
                findViewById(R.id.textView0).setVisibility(View.GONE);
                findViewById(R.id.relativelayout1).setVisibility(View.VISIBLE);
                findViewById(R.id.relativelayout2).setVisibility(View.VISIBLE);
                findViewById(R.id.relativelayout3).setVisibility(View.VISIBLE);
                findViewById(R.id.relativelayout4).setVisibility(View.VISIBLE);
                break;
            case 1://认证中
                findViewById(R.id.textView0).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textView0)).setText(R.string.authing);
                findViewById(R.id.button1).setVisibility(View.GONE);
                break;
            case 3://被拒绝
                findViewById(R.id.textView0).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textView0)).setText(getString(R.string.reject, shopInfo.getConfig().getRejectReason()));
                findViewById(R.id.button1).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.button1)).setText(R.string.reauth);

                findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The reset to "0" is only local; nothing is sent until the button's new
                        // listener passes validateInput.
                        shopInfo.getConfig().setStatus(String.valueOf(0));
                        refreshAuthState();
                        ((Button) findViewById(R.id.button1)).setText(R.string.upload_auth);

                        // This second listener replaces the reauth one on the same button, so the
                        // next tap submits instead of resetting again.
                        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (validateInput())
                                    sendRequest(new AuthRequest(shopInfo), null, 0);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 compresses the file already at photoPath, and code 4 compresses the image at the
        // URI returned in data. A null data for code 4, or any other request code, ends here
        // without uploading.
        switch (requestCode) {
            case 2:
                photoPath = ImageUtils.compressImage(photoPath, 1200, 1200);
                break;
            case 4:
                if (data != null) {
                    Uri uri = data.getData();
                    photoPath = ImageUtils.compressImage(this, uri, 1200, 1200);
                } else
                    return;
                break;
            default:
                return;
        }
        // An empty path skips the upload; imageView1 to imageView4 map to types "1" to "4", and
        // any other id would upload with an empty type.
        if (!TextUtils.isEmpty(photoPath)) {
            String type = "";
            switch (selectedImageId) {
                case R.id.imageView1:
                    type = "1";
                    break;
                case R.id.imageView2:
                    type = "2";
                    break;
                case R.id.imageView3:
                    type = "3";
                    break;
                case R.id.imageView4:
                    type = "4";
                    break;
            }
            sendRequest(new UploadImageRequest(type, photoPath), null, 0);
        }
    }

    public void pickArea() {
        sendRequest(new CityListRequest2(), null, -1);
    }

    void fillForm() {
        Config config = shopInfo.getConfig();
        nameInput.setText(shopInfo.getShopName());
        // The cursor is placed after the existing name; getShopName must not return null here.
        nameInput.setSelection(shopInfo.getShopName().length());
        leaderInput.setText(config.getPrincipalName());
        leaderPhoneInput.setText(config.getPrincipalPhone());
        companyNameInput.setText(config.getCompanyName());
        licenseNoInput.setText(config.getLicenseNo());
        // The area label joins region's province, city and district with no separator; region is
        // the same object that onAddressSelected updates.
        areaView.setText(shopInfo.getRegion().getProvince() + shopInfo.getRegion().getCity() + shopInfo.getRegion().getDistrict());
        if (!TextUtils.isEmpty(config.getIdFrontUrl())) {
            Glide.with(this).load((config.getIdFrontUrl())).placeholder(R.drawable.net).into(idCardFrontView);
        }
        if (!TextUtils.isEmpty(config.getIdBackUrl())) {
            Glide.with(this).load((config.getIdBackUrl())).placeholder(R.drawable.net).into(idCardBackView);
        }
        if (!TextUtils.isEmpty(config.getHandleIdcardUrl())) {
            Glide.with(this).load((config.getHandleIdcardUrl())).placeholder(R.drawable.net).into(handheldIdView);
        }
        if (!TextUtils.isEmpty(config.getLicenseUrl())) {
            Glide.with(this).load(config.getLicenseUrl()).placeholder(R.drawable.net).into(licenseImageView);
        }
        // Auth type "1" checks radioButton2 and "2" checks radioButton1, the reverse of id order,
        // matching onCheckedChanged; getAuthType must not return null.
        if (config.getAuthType().equals("1"))
            ((RadioButton) findViewById(R.id.radioButton2)).setChecked(true);
        if (config.getAuthType().equals("2"))
            ((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
        // Runs last, so the status decides editability after the values are in place.
        refreshAuthState();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton1:
                shopInfo.getConfig().setAuthType("2");
                break;
            case R.id.radioButton2:
                shopInfo.getConfig().setAuthType("1");
                break;
        }
    }

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void onChanged(NotificationMessage message) {

    }

    @Override
    public void onAddressSelected(String province, String city, String district, String provinceCode, String cityCode, String districtCode) {
        // Both location and region receive the names, while the three codes are discarded.
        shopInfo.getLocation().setProvince(province);
        shopInfo.getLocation().setCity(city);
        shopInfo.getLocation().setDistrict(district);

        shopInfo.getRegion().setProvince(province);
        shopInfo.getRegion().setCity(city);
        shopInfo.getRegion().setDistrict(district);
        areaView.setText(province + city + district);
    }
}
