/*
 * Fills a form with a goods item and writes it back. initView takes the goods from the intent and,
 * for an existing one, loads it in full before fillForm shows it. The class, brand and spec boxes
 * open picker activities, whose results onActivityResult copies into the goods and the text views.
 * Pictures are compressed and uploaded, and each returned URL is added to the goods and to the
 * image strip. save copies the text boxes into the same goods fields that fillForm reads and sends
 * GoodsEditRequest; its reply hands the goods back to the caller.
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.BrandItem;
import com.bean.Goods;
import com.bean.Tag;
import com.bumptech.glide.Glide;
import com.jlt.common.R;
import com.shop.request.GoodsEditRequest;
import com.shop.request.GoodsInfoRequest;
import com.shop.request.UploadImageRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.SelectBrandActivity;
import com.utils.DensityUtils;

import app.util.ImageUtils;

import net.http.request.BaseRequest;

/**
 * Adds a goods item, or edits the one passed as "com.bean.Goods" after loading it in full: name,
 * prices, unit, class, brand, spec, recommendation, selling points, pictures and description.
 * Saving sends GoodsEditRequest and returns the goods to the caller.
 */
public class GoodsAdd extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the four pickers; onActivityResult matches them only after it has dealt
     * with requests 2 and 4.
     */
    static final int REQUEST_CLASS = 101, REQUEST_BRAND = 102, REQUEST_SPEC = 103, REQUEST_DETAIL = 104;
    /**
     * The goods being edited; every picker result, uploaded picture and removed picture is written
     * into this object, and save sends it.
     */
    Goods goods;
    EditText nameEdit, startPriceEdit, endPriceEdit, unitEdit, sellingPointsEdit;
    TextView classText, brandText, specText;
    CheckBox recommendBox;
    LinearLayout imagesLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_add;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_goods;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        nameEdit = (EditText) findViewById(R.id.name_et);
        startPriceEdit = (EditText) findViewById(R.id.start_price_et);
        endPriceEdit = (EditText) findViewById(R.id.end_price_et);
        unitEdit = (EditText) findViewById(R.id.unit_et);
        sellingPointsEdit = (EditText) findViewById(R.id.xsm_et);
        classText = (TextView) findViewById(R.id.class_tv);
        brandText = (TextView) findViewById(R.id.brand_tv);
        specText = (TextView) findViewById(R.id.spec_tv);
        recommendBox = (CheckBox) findViewById(R.id.recommend_cb);
        imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
        classText.setOnClickListener(this);
        brandText.setOnClickListener(this);
        specText.setOnClickListener(this);
        findViewById(R.id.add_image_iv).setOnClickListener(this);
        findViewById(R.id.detail_tv).setOnClickListener(this);
        findViewById(R.id.save_bt).setOnClickListener(this);
        showImageDialog(false);
        // The caller's goods arrives under the class name as key, the same key used to return it
        // and to pass it to GoodsDetailEdit.
        goods = getIntent().getParcelableExtra(Goods.class.getName());
        if (goods == null) {
            goods = new Goods();
            setTitle(R.string.add_goods);
        } else {
            // The form stays empty until GoodsInfoRequest answers; onResponse then replaces goods
            // with the loaded one and calls fillForm.
            sendRequest(new GoodsInfoRequest(goods), null, -1);
        }
    }

    /**
     * Shows the loaded goods in the form.
     */
    void fillForm() {
        nameEdit.setText(goods.getTitle());
        // The start price is read from the goods' coverUrl, the end price from shopName and the
        // unit from badge; save writes the same fields back, so each value returns to the same
        // box.
        startPriceEdit.setText(goods.getCoverUrl());
        endPriceEdit.setText(goods.getShopName());
        unitEdit.setText(goods.getBadge());
        sellingPointsEdit.setText(goods.getPromotion());
        // Any flag other than "1", null included, leaves the box unchecked; save writes "1" or
        // "0".
        recommendBox.setChecked("1".equals(goods.getRecommendFlag()));
        classText.setText(goods.getPriceInfo().getName());
        brandText.setText(goods.getDetailInfo().getName());
        specText.setText(goods.getDeliveryNo());
        for (String url : goods.getImageUrls()) {
            addImageView(url);
        }
    }

    /**
     * Shows one picture of the goods; tapping it takes it out again.
     */
    void addImageView(final String url) {
        final ImageView imageView = new ImageView(this);
        int size = DensityUtils.dp2px(this, 80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(this, 5);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove drops only the first equal URL, so if the same URL was added twice,
                // one copy stays in the goods.
                goods.getImageUrls().remove(url);
                imagesLayout.removeView(imageView);
            }
        });
        // The picture is inserted before the layout's last child, so that child stays at the end;
        // with one child present, the picture goes to index 0.
        imagesLayout.addView(imageView, imagesLayout.getChildCount() - 1, params);
        Glide.with(this).load(url).placeholder(R.drawable.net).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image_iv:
                showDialog();
                break;
            case R.id.class_tv:
                startActivityForResult(new Intent(this, BusinessClass.class), REQUEST_CLASS);
                break;
            case R.id.brand_tv:
                startActivityForResult(new Intent(this, SelectBrandActivity.class), REQUEST_BRAND);
                break;
            case R.id.spec_tv:
                startActivityForResult(new Intent(this, BrandList.class), REQUEST_SPEC);
                break;
            case R.id.detail_tv:
                startActivityForResult(new Intent(this, GoodsDetailEdit.class).putExtra(Goods.class.getName(), goods),
                        REQUEST_DETAIL);
                break;
            case R.id.save_bt:
                save();
                break;
        }
    }

    void save() {
        // Only the name and the start price are required; the name is checked after trimming, the
        // price as typed.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.input_goods_name, false);
            return;
        }
        if (TextUtils.isEmpty(startPriceEdit.getText())) {
            showToast(R.string.input_goods_price, false);
            return;
        }
        goods.setTitle(nameEdit.getText().toString().trim());
        goods.setCoverUrl(startPriceEdit.getText().toString());
        goods.setShopName(endPriceEdit.getText().toString());
        goods.setBadge(unitEdit.getText().toString());
        goods.setPromotion(sellingPointsEdit.getText().toString());
        goods.setRecommendFlag(recommendBox.isChecked() ? "1" : "0");
        // The reply is handled in onResponse, which shows a toast and returns the goods to the
        // caller.
        sendRequest(new GoodsEditRequest(goods), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsInfoRequest) {
            // The loaded goods replaces the one from the intent, so later picker results and
            // uploads go into the loaded object.
            goods = ((GoodsInfoRequest) request).getGoods();
            fillForm();
        }
        if (request instanceof UploadImageRequest) {
            String url = ((UploadImageRequest) request).getImageUrl();
            // The URL joins the goods' list and the strip together, keeping the two in step for
            // the remove listener in addImageView.
            goods.getImageUrls().add(url);
            addImageView(url);
        }
        if (request instanceof GoodsEditRequest) {
            showToast(R.string.save_success);
            setResult(RESULT_OK, new Intent().putExtra(Goods.class.getName(), goods));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests 2 and 4 are handled before the resultCode check and end with return, so the
            // picker switch below never sees them.
            case 2:
                // The camera wrote the picture to photoPath.
                upload(ImageUtils.compressImage(photoPath, 1200, 1200));
                return;
            // Here the picture comes as a URI in data; without data, nothing is uploaded.
            case 4:
                if (data != null) {
                    upload(ImageUtils.compressImage(this, data.getData(), 1200, 1200));
                }
                return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CLASS:
                Tag cls = (Tag) data.getSerializableExtra("data");
                goods.getPriceInfo().setId(cls.getId());
                goods.getPriceInfo().setName(cls.getName());
                classText.setText(cls.getName());
                break;
            case REQUEST_BRAND:
                BrandItem brand = (BrandItem) data.getSerializableExtra("data");
                goods.getDetailInfo().setId(brand.getValue());
                goods.getDetailInfo().setName(brand.getBrandName());
                brandText.setText(brand.getBrandName());
                break;
            case REQUEST_SPEC:
                Tag spec = (Tag) data.getSerializableExtra("data");
                // A spec typed in BrandList comes as a Tag with a name and no id, and that id is
                // stored here as it is.
                goods.setSpecId(spec.getId());
                goods.setDeliveryNo(spec.getName());
                specText.setText(spec.getName());
                break;
            case REQUEST_DETAIL:
                // Only the items edited in GoodsDetailEdit are copied; the other fields of the
                // returned goods are ignored.
                goods.setItems(((Goods) data.getParcelableExtra(Goods.class.getName())).getItems());
                break;
        }
    }

    void upload(String path) {
        // A null or empty path is skipped, since TextUtils.isEmpty treats both alike; for any
        // other path, the reply adds the uploaded URL in onResponse.
        if (!TextUtils.isEmpty(path)) {
            sendRequest(new UploadImageRequest("5", path), null, 0);
        }
    }
}
