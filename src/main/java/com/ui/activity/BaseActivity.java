/*
 * Shared base for the app's screens. It offers a bottom dialog for taking or picking a photo
 * behind a storage permission check, looks up the logged-in user, registers for push and app
 * notifications, and starts sharing goods. The image flow runs showImageDialog, then showDialog,
 * then requestImageAction. requestImageAction saves the action in a field so that either the
 * immediate path or the permission callback can run it through performImageAction. onResume
 * registers the notification listener and onPause removes it, and subclasses override onChanged to
 * react.
 */
package com.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.Activity.BaseAppCompatFragmentActivity;
import app.MyApplication;
import app.notify.NotificationMessage;
import app.notify.NotificationRegistry;
import app.util.ImageUtils;

import cn.jpush.android.api.JPushInterface;

import com.Application;
import com.solmerex.AppConfig;
import com.bean.Goods;
import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.MobileRegRequest;
import com.utils.ShareUtils;
import com.view.BottomDialog;

import org.cj.exception.ResponseException;

public abstract class BaseActivity extends BaseAppCompatFragmentActivity implements NotificationRegistry.Listener {
    private static final int REQUEST_WRITE_STORAGE = 110;
    private static final int REQUEST_READ_STORAGE = 111;
    public static final int ACTION_CAMERA = 1, ACTION_ALBUM = 2;
    public static final int REQUEST_CODE_PICK = 66;
    public static final int ACTION_CROP = 3;
    /**
     * Last requested image action, kept so that onRequestPermissionsResult can run it once storage
     * access is granted.
     */
    int action;
    protected BottomDialog photoDialog;
    /**
     * Holds what ImageUtils.capturePhoto returned for the latest camera action.
     */
    public String photoPath;

    public void showImageDialog(boolean showThird) {
        // Builds the dialog without showing it, so showDialog must be called afterwards. Each call
        // replaces the previous dialog.
        photoDialog = new BottomDialog(this);
        View contentView = this.getLayoutInflater().inflate(R.layout.view_img_set, null);
        // The third button and its divider are made visible only when showThird is true, but its
        // click listener is set either way and requests ACTION_CROP.
        if (showThird) {
            contentView.findViewById(R.id.button1_2).setVisibility(View.VISIBLE);
            contentView.findViewById(org.cj.R.id.line).setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.button1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.cancel();
                requestImageAction(ACTION_CAMERA);
            }
        });

        contentView.findViewById(R.id.button1_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.cancel();
                requestImageAction(ACTION_CROP);
            }
        });

        contentView.findViewById(R.id.button2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.cancel();
                requestImageAction(ACTION_ALBUM);
            }
        });
        contentView.findViewById(R.id.button3_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.cancel();
            }
        });
        photoDialog.setCanceledOnTouchOutside(true);
        // Content width is the screen width taken from AppConfig, and the height wraps the
        // content.
        photoDialog.setContentView(contentView, new android.view.ViewGroup.LayoutParams(AppConfig.getInstance2().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));


    }

    public void performImageAction(int action) {
        // Only camera and album start anything; ACTION_CROP and any other value fall to default.
        switch (action) {
            case ACTION_CAMERA:
                photoPath = ImageUtils.capturePhoto(this);
                break;
            case ACTION_ALBUM:
                ImageUtils.pickPhoto(this, 4);
                break;
            default:
                break;
        }
    }
    public boolean isLoggedIn() {
        // True exactly when getCurrentUser returns without throwing, meaning a cached or stored
        // user with a non-empty id and password.
        boolean isLoggedIn = false;
        try {
            this.getCurrentUser();
            isLoggedIn = true;
        } catch (ResponseException e) {
        }
        return isLoggedIn;
    }

    public void hideKeyboard() {
        // With no focused view, getCurrentFocus returns null; the catch swallows that and any
        // other failure, so the call does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void showDialog() {
        // Does nothing until showImageDialog has created the dialog.
        if (photoDialog != null)
            photoDialog.show();
    }

    public void requestImageAction(int action) {
        // Stored before the permission check so the permission result can replay the same action.
        this.action = action;
        // Without write-storage access, the action waits for onRequestPermissionsResult. With
        // access, album, camera and crop run at once, and other values do nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage), REQUEST_WRITE_STORAGE);
        } else {
            switch (action) {
                case ACTION_ALBUM:
                    performImageAction(action);
                    break;
                case ACTION_CAMERA:
                case ACTION_CROP:
                    performPendingAction();
                    break;
            }
        }
    }

    void performPendingAction() {
        performImageAction(this.action);
    }

    /**
     * Requests the given permission, first showing a rationale dialog when
     * the system advises one.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the rationale dialog is shown, the request is made only after OK, through the API
        // 23 requestPermissions; Cancel leaves the action unperformed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseActivity.this.requestPermissions(new String[]{permission}, requestCode);
                }
            }).setNegativeButton(android.R.string.cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both storage codes replay the saved action when the first result is granted. An empty
        // grantResults array, as for an interrupted request, does nothing, and other request codes
        // go to the parent.
        if (requestCode == REQUEST_WRITE_STORAGE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performImageAction(action);
            }
        } else if (requestCode == REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performImageAction(action);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs after the parent's initView and colours the toolbar's title view black.
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setTextColor(Color.BLACK);
    }

    @Override
    public boolean isTransparentTitle() {
        return false;
    }


    /**
     * Finds the title view again on every call rather than keeping a reference.
     */
    @Override
    public void setTitle(int res) {
        ((TextView) findViewById(R.id.title)).setText(res);
    }

    /**
     * 设置Toolbar标题
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * 得到当前登录用户
     *
     * @throws org.cj.exception.ResponseException 未登录时抛出异常
     */
    public OrderDetail getCurrentUser() throws ResponseException {
        // Checks the in-memory value first, keyed by the OrderDetail class name.
        Object object = com.Application.getInstance().getValue(OrderDetail.class.getName());
        // A process the system starts again on an open screen has an empty cache: the stored user counts.
        if (object == null)
            object = com.Application.getInstance().load(OrderDetail.class.getName());
        // Null, any value that is not an OrderDetail, or a user with an empty id or password
        // throws a ResponseException with an empty message, which isLoggedIn treats as not logged
        // in.
        if (!(object instanceof OrderDetail)) {
            throw new ResponseException("");
        } else if (TextUtils.isEmpty(((OrderDetail) object).getId()) || TextUtils.isEmpty(((OrderDetail) object).getPassword())) {
            throw new ResponseException("");
        }
        return (OrderDetail) object;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the listener stays registered only while this
        // screen is resumed.
        NotificationRegistry.getInstance().register(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationRegistry.getInstance().unregister(this);
    }

    public void registerPush() {
        // Prefers the stored PUSH_CID and falls back to the JPush registration id. The request is
        // sent only when an id exists and a user is logged in. Example: an empty PUSH_CID and an
        // empty JPush id send nothing.
        String regId = (String) MyApplication.getInstance().loadOrDefault("PUSH_CID", "");
        if (TextUtils.isEmpty(regId)) {
            regId = JPushInterface.getRegistrationID(this.getApplicationContext());
        }
        if (!TextUtils.isEmpty(regId) && isLoggedIn()) {
            MobileRegRequest regRequest = new MobileRegRequest(regId);
            sendRequest(regRequest, null, -1);
        }
    }

    @Override
    public void onChanged(NotificationMessage message) {
        if (message == null) {
            return;
        }
        // With no case labels, every message is ignored here; subclasses override this method to
        // react.
        switch (message.getCode()) {
            default:
                break;
        }
    }
    public void startPayment(Goods good) {
        try {
            OrderDetail user = getCurrentUser();
            // An inStatus of "1" stops with a toast instead of sharing; otherwise the goods are
            // shared with the user's id. With no logged-in user, the exception is only printed and
            // nothing else happens.
            if(user.getInStatus().equals("1")){
                showToast(R.string.pay_immediate);
                return ;
            }
            ShareUtils.shareGoodsToShop(BaseActivity.this, good, user.getId());
        } catch (ResponseException e) {
            e.printStackTrace();
        }
    }
}
