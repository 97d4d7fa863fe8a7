/*
 * Shows the shop's profile (logo, name, level, signature, contact and bank) taken from the current
 * user, and lets each field be edited. Each edit goes through a dialog or another activity and
 * ends in a ShopModifyInfoRequest or an UploadImageRequest. onResponse then takes the returned
 * data, redraws the screen and persists the OrderDetail under its class name, which is where
 * BankBindFragment later loads it from. Each onResume redraws the screen and sends a
 * BankInfoRequest; its reply only sets the bound or unbound status text, and its errors are
 * dropped. The verification and bank card buttons open AuthInfoCenter on tab 0 or 1.
 */
package com.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;

import com.bumptech.glide.Glide;
import com.bean.OrderDetail;
import com.bean.Tag;
import com.jlt.common.R;
import com.shop.request.BankInfoRequest;
import com.shop.request.ShopModifyInfoRequest;
import com.shop.request.UploadImageRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.goods.BusinessClass;

import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.ImageUtils;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

@Deprecated
public class ShopInfo extends BaseActivity {
    OrderDetail shop;
    TextView realNameView;
    TextView nameView;
    TextView titleView;
    TextView signatureView;
    TextView bankNameView;
    TextView bankStatusView;
    TextView contactView;
    TextView phoneView;
    static final int REQUEST_CODE_BASE = 100;
    static final int REQUEST_ADDRESS = 101;
    static final int REQUEST_BUSINESS_CLASS = 102;
    ImageView avatarView;
    static final int REQUEST_CODE_EXTRA = 103;


    @Override
    public int getTitleRes() {
        return R.string.dpzl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // If the current user can't be read, a new empty OrderDetail is used so the views below
        // still have an object to read from.
        try {
            shop = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
            shop = new OrderDetail();
        }
        initToolbar(R.drawable.back, -1);
        avatarView = (ImageView) findViewById(R.id.imageView);
        nameView = (TextView) findViewById(org.cj.R.id.textView1);
        titleView = (TextView) findViewById(R.id.textView2);
        signatureView = (TextView) findViewById(R.id.textView3);
        realNameView = (TextView) findViewById(R.id.textView4);
        contactView = (TextView) findViewById(R.id.textView6);
        bankNameView = (TextView) findViewById(R.id.textView7);
        phoneView = (TextView) findViewById(R.id.textView8);
        bankStatusView = (TextView) findViewById(R.id.textView5);
        showImageDialog(false);
    }


    /**
     * Runs on first show and after each return from another screen, including right after
     * onActivityResult, so a shop re-read there is drawn here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
        // Sent on every resume so the bank status text reflects the latest server reply.
        sendRequest(new BankInfoRequest(), null, -1);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Redraws every profile field from shop; the logo is cropped to a circle and shows the default
     * avatar placeholder while it loads.
     */
    void refreshView() {
        Glide.with(this).load(shop.getLogo()).transform(new com.utils.CircleTransform(this)).placeholder(R.drawable.touxiangh).into(avatarView);
        nameView.setText(shop.getShopName());
        titleView.setText(shop.getLevel());
        signatureView.setText(shop.getSignature());
        contactView.setText(shop.getContactName());
        bankNameView.setText(shop.getBankInfo().name);
        phoneView.setText(shop.getContactPhone());
    }

    /**
     * Handles clicks for the layout's buttons. The text edits share one pattern: inflate
     * view_input into a confirm dialog, prefill it with the current value and put the cursor at
     * its end.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button5://实名认证
                startActivity(new Intent(this, AuthInfoCenter.class).putExtra(AuthInfoCenter.class.getName(), 0));
                break;
            case R.id.button6://银行卡绑定
                startActivity(new Intent(this, AuthInfoCenter.class).putExtra(AuthInfoCenter.class.getName(), 1));
                break;
            case R.id.button3:
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 8));
                break;
            case R.id.button10://修改客服电话
                EditText phone = (EditText) LayoutInflater.from(this).inflate(R.layout.view_input, null);
                phone.setText(shop.getContactPhone());
                phone.setInputType(InputType.TYPE_CLASS_PHONE);
                // Selecting at the text's length puts the cursor after the prefilled value, e.g.
                // after the 11th character for an 11-digit number.
                phone.setSelection(shop.getContactPhone().length());
                DialogUtil.showViewConfirm(this, R.string.xgkfdh,
                        phone, new DialogUtil.ViewConfirmListener() {
                            @Override
                            public void onConfirm(View view) {
                                String newPhone = ((EditText) view).getText().toString();
                                // An empty phone is refused with a toast and nothing is sent;
                                // otherwise shop itself is updated before the request goes out.
                                if (TextUtils.isEmpty(newPhone)) {
                                    showToast(R.string.KF_TEL_NOT_NULL, false);
                                } else {
                                    shop.setContactPhone(newPhone);
                                    sendRequest(new ShopModifyInfoRequest(shop), null, 0);
                                }
                            }
                        });

                break;
            case R.id.button7:
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 2));
                break;
            case R.id.button8://经营商品
                startActivityForResult(new Intent(this, BusinessClass.class).putExtra(ShopInfo.class.getSimpleName(), true),
                        REQUEST_BUSINESS_CLASS);
                break;
            case R.id.button9://地址修改
                startActivityForResult(new Intent(this, AddressSet.class), REQUEST_ADDRESS);
                break;
            case R.id.button1://更换店铺头像
                showDialog();
                break;
            case R.id.button2://修改店铺名称
                EditText name = (EditText) LayoutInflater.from(this).inflate(R.layout.view_input, null);
                name.setText(shop.getShopName());
                name.setSelection(shop.getShopName().length());
                DialogUtil.showViewConfirm(this, R.string.xgdpmc,
                        name, new DialogUtil.ViewConfirmListener() {
                            @Override
                            public void onConfirm(View view) {
                                String newName = ((EditText) view).getText().toString();
                                // Unlike the phone and signature edits, the name is set on
                                // shop.copy(), so shop keeps its old name until the response's
                                // shop replaces it.
                                OrderDetail orderDetail = shop.copy();
                                orderDetail.setShopName(newName);
                                sendRequest(new ShopModifyInfoRequest(orderDetail), null, 0);
                            }
                        });
                break;
            case R.id.button4://修改店铺签名
                EditText signature = (EditText) LayoutInflater.from(this).inflate(R.layout.view_input, null);
                signature.setText(shop.getSignature());
                signature.setSelection(shop.getSignature().length());
                DialogUtil.showViewConfirm(this, R.string.xgdpqm,
                        signature, new DialogUtil.ViewConfirmListener() {
                            @Override
                            public void onConfirm(View view) {
                                String newSignature = ((EditText) view).getText().toString();
                                // The entered signature is stored with setSignature, the field
                                // the signature line shows.
                                shop.setSignature(newSignature);
                                sendRequest(new ShopModifyInfoRequest(shop), null, 0);
                            }
                        });
                break;


        }
    }

    /**
     * Bank status lookups are not passed to the base error handling, so on failure the status text
     * just keeps its last value.
     */
    @Override
    public void onError(BaseRequest request, Throwable error) {
        if (request instanceof BankInfoRequest)
            return;
        super.onError(request, error);
    }

    @Override
    public void onResponse(BaseRequest request) {
        // The three branches are separate instanceof tests, and each request type updates only its
        // own part of the screen.
        super.onResponse(request);
        if (request instanceof ShopModifyInfoRequest) {
            // The shop returned with the request replaces the local one, and persisting it keeps
            // the stored OrderDetail that BankBindFragment loads in step with this screen.
            this.shop = ((ShopModifyInfoRequest) request).getShop();
            refreshView();
            showToast(R.string.MODIFY_SUCCESS, true);
            MyApplication.getInstance().persist(OrderDetail.class.getName(), shop);
        }
        if (request instanceof UploadImageRequest) {
            // Only the logo URL changes; the image is redrawn with the same circle crop, and the
            // local file at photoPath is deleted after the upload.
            shop.setLogo(((UploadImageRequest) request).getImageUrl());
            Glide.with(this).load(shop.getLogo()).transform(new com.utils.CircleTransform(this)).placeholder(R.drawable.touxiangh).into(avatarView);
            showToast(R.string.MODIFY_SUCCESS, true);
            FileUtils.deleteFile(photoPath);
            MyApplication.getInstance().persist(OrderDetail.class.getName(), shop);
        }
        if (request instanceof BankInfoRequest) {
            // The card counts as bound when the returned bank card has a non-empty name; a card
            // with an empty name shows the unbound text.
            boolean binded = !TextUtils.isEmpty(((BankInfoRequest) request).getBankInfo().getBankCard().getName());
            TextView textView = (TextView) findViewById(R.id.textView5);
            textView.setText(binded ? getString(R.string.binded) : getString(R.string.unbind));
        }

    }

    /**
     * Cancelled or failed results are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 2 and 4 both end in a crop whose result path is stored in photoPath, and
                // code 1 uploads photoPath if it is not empty. Code 4 first turns the returned Uri
                // into a file path and does nothing when no Intent comes back.
                case 2:
                    photoPath = ImageUtils.startCrop(this, photoPath, 500, 500, 1, 1);
                    break;
                case 4:
                    if (data != null) {
                        photoPath = ImageUtils.getPath(this, data.getData());
                        photoPath = ImageUtils.startCrop(this, photoPath, 500, 500, 1, 1);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(photoPath))
                        sendRequest(new UploadImageRequest("0", photoPath), null, 0);
                    break;
                case REQUEST_BUSINESS_CLASS:
                    if (data != null) {
                        // The chosen category arrives as a Serializable Tag under the "data" extra
                        // and is set on shop before it is sent.
                        Tag tag = (Tag) data.getSerializableExtra("data");
                        shop.setCategory(tag);
                        sendRequest(new ShopModifyInfoRequest(shop), null, 0);
                    }
                    break;
                case REQUEST_ADDRESS:
                    try {
                        // The address is edited in AddressSet, so the shop is re-read here and the
                        // onResume that follows redraws it; if reading fails, the previous shop is
                        // kept.
                        shop = getCurrentUser();
                    } catch (ResponseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


}
