/*
 * Lets the user edit a product's description as an ordered list of text and image blocks stacked
 * in contentLayout. loadItems turns the product's items into views. The operate dialog adds a text
 * block or starts an image pick, and a picked image is scaled and uploaded before an image block
 * is added at insertIndex. Each block reports insert, remove and move through the
 * EditView.Listener callbacks. Saving collects the blocks back into the product's items, then
 * either sends a GoodsInfoEditRequest when the product has a number, finishing once it succeeds,
 * or hands the product straight back to the caller as the result.
 */
package com.ui.activity.goods;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.jlt.common.R;
import com.shop.request.GoodsInfoEditRequest;
import com.shop.request.UploadImageRequest;
import com.ui.activity.BaseActivity;
import com.view.BottomDialog;
import com.ui.activity.union.EditTextView2;
import com.ui.activity.union.EditView2;
import com.ui.activity.union.ImageView2;

import net.http.request.BaseRequest;

import com.utils.DensityUtils;
import app.util.ImageUtils;
import app.util.Logger;
import com.solmerex.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailEdit extends BaseActivity implements EditView2.OnViewInsertListener {
    /**
     * Value of insertIndex meaning no slot was chosen, so new items go after the last child.
     */
    static final int NO_POSITION = -1;
    LinearLayout contentLayout;
    Button firstButton, secondButton;
    Goods goods;
    /**
     * Dialog holding the four add-item buttons; it is built once in initOperateDialog and reused
     * for every insert.
     */
    BottomDialog operateDialog;
    // Where the next item goes; NO_POSITION appends it at the end
    int insertIndex = NO_POSITION;

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        initToolbar(R.drawable.back,-1);
        goods = getIntent().getParcelableExtra(Goods.class.getName());
        initOperateDialog();
        contentLayout = (LinearLayout) findViewById(R.id.content_parent);
        firstButton = (Button) findViewById(R.id.button1);
        secondButton = (Button) findViewById(R.id.button2);
        // itemLayoutParams is one shared object, so this margin applies to every text item;
        // onMoveItem also reads it to size its shifts.
        itemLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 10));
        // Runs last because each added item touches contentLayout and both add buttons.
        loadItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail_edit;
    }

    @Override
    public int getTitleRes() {
        return R.string.commodity_decribe;
    }

    @Override
    public void initToolbar(int navigationIcon, @StringRes int titleRes) {
        super.initToolbar(navigationIcon, titleRes);
        // Both ways of leaving, this toolbar arrow and the back key, ask before discarding;
        // choosing to save follows the same path as the save menu item.
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GoodsDetailEdit.this).setTitle("提示").setMessage("您还没有保存当前的修改")
                        .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goBack();
                            }
                        }).setPositiveButton("保存修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With a product number the edit is sent, and the screen finishes only
                        // when that request succeeds; without one, the collected product is
                        // returned to the caller at once.
                        if (collectItems())
                            if(!TextUtils.isEmpty(goods.getGoodsNo()))
                            sendRequest(new GoodsInfoEditRequest(goods), null, 0);
                            else{
                                setResult(RESULT_OK,new Intent().putExtra(Goods.class.getName(),goods) );
                                finish();
                            }
                    }
                }).create().show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only action added here; onOptionsItemSelected saves on any item without checking its
        // id.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (collectItems())
            if(!TextUtils.isEmpty(goods.getGoodsNo()))
                sendRequest(new GoodsInfoEditRequest(goods), null, 0);
            else{
                setResult(RESULT_OK,new Intent().putExtra(Goods.class.getName(),goods) );
                finish();
            }
        // The base handling still runs after a save has been started or the screen has been
        // finished.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您还没有保存当前的修改")
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goBack();
                    }
                }).setPositiveButton("保存修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (collectItems())
                    if(!TextUtils.isEmpty(goods.getGoodsNo()))
                        sendRequest(new GoodsInfoEditRequest(goods), null, 0);
                    else{
                        setResult(RESULT_OK,new Intent().putExtra(Goods.class.getName(),goods) );
                        finish();
                    }
            }
        }).create().show();
    }

    /**
     * Handles the two add buttons. Both reset insertIndex so the new item is appended, while any
     * other view keeps the slot already chosen; the dialog opens in every case.
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1:
            case R.id.button2:
                insertIndex = NO_POSITION;
                break;
        }
        operateDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or album returns at once. Code 2 scales the file at photoPath and code
        // 4 scales the returned content URI, both with bounds of 1200 by 1200. Code 4 with no data
        // falls into default and returns, as does any other code, so only a scaled image reaches
        // the upload.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 2:
                photoPath = ImageUtils.compressImage(photoPath, 1200, 1200);
                break;
            case 4:
                if (data != null) {
                    photoPath = ImageUtils.compressImage(this,data.getData(), 1200,1200);
                    break;
                }
            default:
                return;
        }
        // The image block is added only after this upload succeeds, in onResponse, using
        // the URL the request returns.
        sendRequest(new UploadImageRequest("5",photoPath),null,0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof UploadImageRequest) {
            // insertIndex still holds the slot chosen before the pick started; NO_POSITION puts
            // the image after the last child.
            addImageItem(insertIndex == NO_POSITION ? contentLayout.getChildCount() : insertIndex, ((UploadImageRequest) request).getImageUrl());
        }
        if (request instanceof GoodsInfoEditRequest) {
            showToast(R.string.save_success);
            // The caller receives the same product object that collectItems filled before the
            // request was sent.
            setResult(RESULT_OK, new Intent().putExtra(Goods.class.getName(), goods));
            finish();
        }
    }

    void initOperateDialog() {
        operateDialog = new BottomDialog(this);
        View view = getLayoutInflater().inflate(R.layout.view_goods_operate, null);
        view.findViewById(R.id.button1_1).setOnClickListener(new OperateClickListener());
        view.findViewById(R.id.button1_2).setOnClickListener(new OperateClickListener());
        view.findViewById(R.id.button1_3).setOnClickListener(new OperateClickListener());
        view.findViewById(R.id.button1_4).setOnClickListener(new OperateClickListener());
        // The dialog is as wide as the screen and only as tall as its buttons; touching outside
        // closes it.
        operateDialog.setContentView(view, new ViewGroup.LayoutParams(AppConfig.getInstance2().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        operateDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onConfirm(int pos) {
        // The new item goes directly below the block whose insert was tapped; for example, a tap
        // on block 2 places the new item at index 3.
        insertIndex = pos + 1;
        operateDialog.show();
        Logger.getInstance().log("insert view " + pos);
    }

    @Override
    public void onRemove(int pos) {
        // Every later child is given its new index so that its callbacks report the right
        // position. With no children left, the first add button shows again and the second hides.
        contentLayout.removeViewAt(pos);
        editViews.remove(pos);
        renumberFrom(pos);
        if (contentLayout.getChildCount() == 0) {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
        }
    }

    /** Gives each child from pos on its index, so its callbacks report the right position. */
    void renumberFrom(int pos) {
        for (; pos < contentLayout.getChildCount(); pos++) {
            ((EditView2) contentLayout.getChildAt(pos)).setPosition(pos);
        }
    }

    @Override
    public void onMoveItem(final EditView2 holder, int pos) {
        // The first block cannot move up. Otherwise the block and the one above swap their entries
        // in editViews and their stored positions, but both keep their place in contentLayout and
        // are only shifted by translationY; so the one above is found in editViews, which follows
        // the stored positions, not in the layout.
        if (pos != 0) {
            final EditView2 upper = editViews.get(pos - 1);
            upper.setPosition(pos);
            holder.setPosition(pos - 1);
            editViews.set(pos, upper);
            editViews.set(pos - 1, holder);
            // Each shift is the other view's height plus the shared bottom margin. With the upper
            // view 300px tall, the moving one 540px and a 30px margin, the moving view goes 330
            // up and the upper one 570 down.
            final int upperHeight = upper.getHeight() + itemLayoutParams.bottomMargin;
            final int holderHeight = holder.getHeight() + itemLayoutParams.bottomMargin;
            Logger.getInstance().log(holder.getOffset());
            // Each animation starts from the view's stored offset and shifts it from there, so
            // repeated moves continue from where the previous one ended.
            ObjectAnimator t = ObjectAnimator.ofFloat(holder, "translationY", holder.getOffset(), holder.getOffset() - upperHeight);
            ObjectAnimator t2 = ObjectAnimator.ofFloat(upper, "translationY", upper.getOffset(), upper.getOffset() + holderHeight);
            AnimatorSet as = new AnimatorSet();
            as.playTogether(t, t2);
            as.setDuration(400);
            as.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The shifts are added to the stored offsets for the next move; a cancelled
                    // animation leaves the previous offsets in place.
                    holder.setOffset(-upperHeight);
                    upper.setOffset(holderHeight);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            as.start();
        }
    }

    /**
     * Shared by every text item: full width and half the screen width tall. Image items build
     * their own parameters.
     */
    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getInstance2().getScreenWidth() / 2);

    void addTextItem(int pos, String value) {
        EditTextView2 item = new EditTextView2(this);
        item.setListener(this);
        item.setPosition(pos);
        item.setText(value);
        // The view is inserted at pos in the layout and in editViews, the later items are
        // renumbered, and the slot is cleared so the next add appends unless another insert is
        // chosen.
        contentLayout.addView(item, pos, itemLayoutParams);
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        editViews.add(pos, item);
        renumberFrom(pos + 1);
    }

    void addImageItem(int pos, String url) {
        final ImageView2 item = new ImageView2(this);
        // The tag keeps the image URL, which collectItems later saves as the item's name.
        item.setTag(url);
        final LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.bottomMargin = DensityUtils.dp2px(this, 10);
        // Once the bitmap is loaded, the view is sized to the screen width keeping the image's aspect ratio
        Glide.with(this).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception exception, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int w = resource.getWidth();
                int h = resource.getHeight();
                // Width is the screen width less 10dp on each side, and height keeps the aspect
                // ratio in integer math. On a 1080px screen at density 3 the width is 1020, so an
                // 800x600 bitmap gets 600*1020/800 = 765. Returning false lets Glide still put the
                // bitmap into the view.
                ps.width = AppConfig.getInstance2().getScreenWidth() - DensityUtils.dp2px(GoodsDetailEdit.this, 10) * 2;
                ps.height = h * ps.width / w;
                item.setLayoutParams(ps);
                return false;
            }
        }).into(item.getImageView());

        item.setListener(this);
        item.setPosition(pos);
        // Until the bitmap arrives the item wraps its content; the listener above later resizes it
        // through the same ps object.
        contentLayout.addView(item, pos, ps);
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        editViews.add(pos, item);
        renumberFrom(pos + 1);
    }

    void loadItems() {
        // Type 1 marks text and type 2 an image URL, both kept in the name; other
        // types are skipped. Every item is appended, so the layout order follows the
        // product's list.
        for (GoodsItem item : goods.getItems()) {
            if (item.getType() == 1) {
                addTextItem(contentLayout.getChildCount(), item.getName());
            }
            if (item.getType() == 2) {
                addImageItem(contentLayout.getChildCount(), item.getName());
            }
        }
    }

    /**
     * Item views in the order used for saving; onMoveItem swaps entries here instead of moving the
     * children.
     */
    List<EditView2> editViews = new ArrayList<>();

    boolean collectItems() {
        // The product's item list is rebuilt in editViews order. An empty text item is left out.
        goods.getItems().clear();
        for (EditView2 item : editViews) {
            GoodsItem gi = new GoodsItem();
            if (item instanceof EditTextView2) {
                gi.setType(1);
                if (item.isEmpty())
                    continue;
                gi.setName(((EditTextView2) item).getText());
            } else {
                gi.setType(2);
                // An image stores its tag, which is the URL it was created with.
                gi.setName(String.valueOf(item.getTag()));
            }
            goods.getItems().add(gi);
        }
        return true;
    }

    class OperateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog closes on every choice. button1_1 adds an empty text item at the chosen
            // slot, button1_2 picks an image from the album, button1_3 takes a photo, and button1_4
            // only clears the slot.
            operateDialog.cancel();
            switch (v.getId()) {
                case R.id.button1_1:
                    addTextItem(insertIndex == NO_POSITION ? contentLayout.getChildCount() : insertIndex, "");
                    break;
                case R.id.button1_2:
                    requestImageAction(ACTION_ALBUM);
                    break;
                case R.id.button1_3:
                    requestImageAction(ACTION_CAMERA);
                    break;
                case R.id.button1_4:
                    operateDialog.dismiss();
                    insertIndex = NO_POSITION;
                    break;
            }
        }
    }
}
