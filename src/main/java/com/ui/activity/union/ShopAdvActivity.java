/*
 * Keeps a vertical list of up to 12 shop advertising images. On start, AdListRequest loads the
 * existing ads and one view is added per ad. The add button and each view's onRemove callback open
 * the photo dialog. The camera, album and crop results pass through onActivityResult into an
 * UploadImageRequest, and its response either adds or replaces a view, depending on imageAction
 * and editIndex. Views are held both in contentLayout and in imageViews. Leaving by back or by the
 * toolbar sends imageViews in an AdvertiseAddRequest, and its response calls goBack.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bean.Goods;
import com.jlt.common.R;
import com.shop.request.AdListRequest;
import com.shop.request.AdvertiseAddRequest;
import com.shop.request.UploadImageRequest;
import com.ui.activity.BaseActivity;

import com.utils.DensityUtils;
import app.util.ImageUtils;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class ShopAdvActivity extends BaseActivity implements View.OnClickListener, EditView2.OnViewInsertListener {
    /**
     * Index of the view an upload should replace or insert at. NO_POSITION means append at the end
     * of contentLayout. addImage resets it to NO_POSITION after each insert.
     */
    int editIndex = NO_POSITION;
    static final int NO_POSITION=-1;
    LinearLayout contentLayout;
    Goods goods;
    /**
     * Holds the same views as contentLayout's children. onConfirm and replaceImage index both by
     * the same position, so each add or remove has to touch both.
     */
    List<EditView2>imageViews=new ArrayList<>();
    com.view.BottomDialog loadingView;
    // "1" replaces the image at editIndex, "2" adds a new one
    String imageAction = "";
    @Override
    public int getTitleRes() {
        return R.string.shop_adv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_adv;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showImageDialog(false);
        contentLayout= (LinearLayout) findViewById(R.id.content_parent);
        findViewById(R.id.add_img).setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation tap submits the current list rather than closing. The screen
                // closes in onResponse once AdvertiseAddRequest answers.
                sendRequest(new AdvertiseAddRequest(imageViews),null,0);
            }
        });
        sendRequest(new AdListRequest(this),null,0);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also submits the current list, after the base back handling has run.
        sendRequest(new AdvertiseAddRequest(imageViews),null,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.add_img:
                // Caps the list at 12 images. At 12 or more the photo dialog does not open.
                if(imageViews.size()>=12){
                    showToast("最多可上传12张宣传图！");
                    break;
                }
                // A fresh add clears any earlier target so the image is appended, and imageAction
                // "2" makes the upload response call addImage.
                editIndex= NO_POSITION;
                imageAction="2";
                showDialog();
                break;
        }
    }

    @Override
    public void onConfirm(int index) {
        // Removes the view and its list entry at the same index, then renumbers the views from
        // index onward so their stored positions match their new places. For example, removing
        // index 1 of 4 turns the old positions 2 and 3 into 1 and 2.
        contentLayout.removeViewAt(index);
        imageViews.remove(index);
        for(int i=index;i<contentLayout.getChildCount();i++){
            ((EditView2)contentLayout.getChildAt(i)).setPosition(i);
        }
    }
    @Override
    public void onRemove(int index) {
        // Marks the view at index for replacement, so the next upload result goes to replaceImage
        // at that index.
        imageAction = "1";
        editIndex = index;
        showDialog();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, album or crop leaves the ads as they are.
        if (resultCode != RESULT_OK) return;
        // Code 1 follows the crop and uploads the cropped file. Codes 2 and 4 (camera or album)
        // first start a crop with a 2 by 1 aspect, whose result returns here as code 1.
        switch (requestCode) {
            case 1:
                if (!TextUtils.isEmpty(photoPath)) {
                    sendRequest(new UploadImageRequest("6", photoPath), null, 0);
                }
                break;
            case 2:
                photoPath = ImageUtils.startCrop(this, photoPath, 1200, 600, 2, 1);
                break;
            case 4:
                if (data != null) {
                    // An album pick arrives as a content Uri, so it is resolved to a file path
                    // before cropping.
                    photoPath = ImageUtils.getPath(this, data.getData());
                    photoPath = ImageUtils.startCrop(this, photoPath, 1200, 600,  2, 1);
                }
                break;
        }
    }
    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if(request instanceof UploadImageRequest){
            // With NO_POSITION the target is the current child count, which is the end of the
            // list; for example, with 3 views an add lands at index 3.
            if(imageAction.equals("1")){
                replaceImage(editIndex == NO_POSITION?contentLayout.getChildCount():editIndex,((UploadImageRequest) request).getImageUrl(),((UploadImageRequest) request).getImageParam());
            }else {
                addImage(editIndex == NO_POSITION?contentLayout.getChildCount():editIndex,((UploadImageRequest) request).getImageUrl(),((UploadImageRequest) request).getImageParam());
            }
        }
        if(request instanceof AdvertiseAddRequest){
            goBack();
        }
        if(request instanceof AdListRequest){
            for(int i=0;i<((AdListRequest) request).getAds().size();i++){
                EditView2 ad=((AdListRequest) request).getAds().get(i);
                // Each loaded ad is appended in the order received, with its tag string passed as
                // the view's param. editIndex is still NO_POSITION here, so each one goes to the
                // end.
                addImage(editIndex == NO_POSITION?contentLayout.getChildCount():editIndex,((AdListRequest) request).getImageUrls().get(i),ad.getTag().toString());
            }
        }
    }

    /**
     * Builds an ImageView2 for imageUrl, tags it with imageParam and loads the image with Glide.
     * The view is inserted at index in the layout and appended to imageViews.
     */
    void addImage(int index, String imageUrl, String imageParam){
        ImageView2 imageView=new ImageView2(this);
        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 10dp gap below each image.
        llp.bottomMargin= DensityUtils.dp2px(this, 10);
        imageView.setTag(imageParam);
        Glide.with(this).load(imageUrl)
                .asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> imageTarget, boolean b) {
                // Returning false leaves failure handling to Glide's default behaviour.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> imageTarget, boolean b, boolean b1) {
                // Once the bitmap arrives, the view is resized to the screen width minus 20dp and
                // half that height, a 2 by 1 box. For example, a 1080px screen at density 3 gives
                // 1020 by 510. Returning false lets Glide still set the bitmap.
                ViewGroup.LayoutParams pl=imageView.getLayoutParams();
                pl.width= com.solmerex.AppConfig.getInstance2().getScreenWidth()- com.utils.DensityUtils.dp2px(ShopAdvActivity. this,20);
                pl.height=(com.solmerex.AppConfig.getInstance2().getScreenWidth()- com.utils.DensityUtils.dp2px(ShopAdvActivity. this,20))/2;
                imageView.setLayoutParams(pl);
                return false;
            }
        }).into(imageView.getImageView());
        imageView.setListener(this);
        imageView.setPosition(index);
        contentLayout.addView(imageView,index,llp);
        editIndex= NO_POSITION;
        imageViews.add(imageView);
    }

    /**
     * Builds the view the same way as addImage, but swaps the view at index in place in both the
     * layout and imageViews, so the count stays the same. index must point at an existing view.
     */
    void replaceImage(int  index, String imageUrl, String imageParam){
        ImageView2 imageView=new ImageView2(this);
        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.bottomMargin= DensityUtils.dp2px(this, 10);
        imageView.setTag(imageParam);
        Glide.with(this).load(imageUrl)
                .asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> imageTarget, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> imageTarget, boolean b, boolean b1) {
                ViewGroup.LayoutParams pl=imageView.getLayoutParams();
                pl.width= com.solmerex.AppConfig.getInstance2().getScreenWidth()- com.utils.DensityUtils.dp2px(ShopAdvActivity. this,20);
                pl.height=(com.solmerex.AppConfig.getInstance2().getScreenWidth()- com.utils.DensityUtils.dp2px(ShopAdvActivity. this,20))/2;
                imageView.setLayoutParams(pl);
                return false;
            }
        }).into(imageView.getImageView());
        imageView.setListener(this);
        imageView.setPosition(index);
        contentLayout.removeViewAt(index);
        contentLayout.addView(imageView,index,llp);
        imageViews.set(index,imageView);
    }

}
