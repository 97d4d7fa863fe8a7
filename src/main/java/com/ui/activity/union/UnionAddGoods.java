/*
 * Creates or edits a Goods item from a form with a name, price, unit and picture. The Goods comes
 * from the intent's parcelable extra; when it is absent a new one is made and the title is set to
 * add. When the goods has a goods number, the form is filled from it first. Tapping the picture
 * opens the photo dialog, and its camera or album result is cropped square and uploaded, with the
 * returned URL becoming logoUrl. Confirm checks all four values and sends GoodsAddRequest, whose
 * response closes the screen.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bean.Goods;
import com.shop.request.GoodsAddRequest;
import com.shop.request.UploadImageRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

import app.util.FileUtils;
import app.util.ImageUtils;

import net.http.request.BaseRequest;

public class UnionAddGoods extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in initView by the intent's extra, or by a new instance when the extra is absent.
     */
    Goods goods = new Goods();
    /**
     * URL of the uploaded picture. It comes from the existing goods when editing and from each
     * upload response, and it is required before submit.
     */
    String logoUrl;
    private EditText nameEdit, priceEdit, unitEdit;
    private ImageView logoView;
    private Button confirmButton;

    @Override
    public int getTitleRes() {
        return R.string.edit_goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_add_goods;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back,-1);
        goods = getIntent().getParcelableExtra(Goods.class.getName());
        nameEdit = (EditText) findViewById(R.id.editText1);
        priceEdit = (EditText) findViewById(R.id.editText2);
        unitEdit = (EditText) findViewById(R.id.editText3);
        logoView = (ImageView) findViewById(R.id.logo_iv);
        logoView.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirm_bt);
        confirmButton.setOnClickListener(this);
        showImageDialog(false);
        if (goods == null) {
            goods = new Goods();
            setTitle(R.string.add_goods);
        }

        // Only goods with a goods number are treated as existing and prefill the form.
        if (!TextUtils.isEmpty(goods.getGoodsNo())) {
            fillForm();
        }
    }

    private void fillForm() {
        nameEdit.setText(goods.getTitle());
        // Goods fields are reused: price is kept in coverUrl, unit in badge and the picture URL in
        // description. fillForm and the confirm branch must map them the same way.
        priceEdit.setText(goods.getCoverUrl());
        unitEdit.setText(goods.getBadge());
        logoUrl = goods.getDescription();
        Glide.with(this).load(goods.getDescription()).into(logoView);
        confirmButton.setText("完成");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_iv:
                showDialog();
                break;
            case R.id.confirm_bt:
                // Checks run in order and stop at the first empty value, each with its own toast.
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    showToast("请输入商品名称!");
                    return;
                }
                if (TextUtils.isEmpty(priceEdit.getText())) {
                    showToast("请输入商品价格!");
                    return;
                }
                if (TextUtils.isEmpty(unitEdit.getText())) {
                    showToast("请输入商品单位!");
                    return;
                }
                if (TextUtils.isEmpty(logoUrl)) {
                    showToast("请添加商品图片!");
                    return;
                }
                goods.setTitle(nameEdit.getText().toString());
                goods.setCoverUrl(priceEdit.getText().toString());
                goods.setBadge(unitEdit.getText().toString());
                goods.setDescription(logoUrl);
                sendRequest(new GoodsAddRequest(goods), null, 0);
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof UploadImageRequest) {
            // Deletes the local cropped file once the upload has answered.
            FileUtils.deleteFile(photoPath);
            logoUrl = ((UploadImageRequest) request).getImageUrl();
            Glide.with(this).load(logoUrl).placeholder(R.drawable.net).into(logoView);
        }
        if (request instanceof GoodsAddRequest) {
            showToast(R.string.EDIT_SUCCESS);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or crop leaves the picture as it is.
        if (resultCode != RESULT_OK) return;
        // Codes 2 and 4 start a square crop with a 1 by 1 aspect. Its result comes back as code 1
        // and is uploaded with action "5".
        switch (requestCode) {
            case 1:
                if (!TextUtils.isEmpty(photoPath)) {
                    sendRequest(new UploadImageRequest("5", photoPath), null, 0);
                }
                break;
            case 2:
                photoPath = ImageUtils.startCrop(this, photoPath, 1000, 1000, 1, 1);
                break;
            case 4:
                if (data != null) {
                    // An album pick is resolved to a file path before cropping.
                    photoPath = ImageUtils.getPath(this, data.getData());
                    photoPath = ImageUtils.startCrop(this, photoPath, 1000, 1000, 1, 1);
                }
                break;
        }
    }
}
