/*
 * Shows and edits the current user's avatar, name and sign. onResume reloads the user from the
 * hosting BaseActivity, falling back to an empty OrderDetail, and refreshProfile draws it. Name
 * and sign edits go through a confirm dialog that sends UserModifyInfoRequest with a copy of the
 * user, so userInfo changes only when the response returns. Each accepted change is persisted in
 * MyApplication under the OrderDetail class name. Avatar changes start with the activity's
 * showDialog; the photo path is kept in the activity's photoPath, compressed, uploaded through
 * UploadImageRequest and then deleted locally.
 */
package com.ui.activity.union.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;
import app.base.BaseFragment;
import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.ImageUtils;

import com.bumptech.glide.Glide;
import com.bean.OrderDetail;
import com.shop.request.ChangeTimeRequest;
import com.shop.request.UploadImageRequest;
import com.shop.request.UserModifyInfoRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.utils.CircleTransform;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    android.support.v7.app.AlertDialog inputDialog;
    TextView nameView;
    TextView signView;
    ImageView avatarView;
    int clickedViewId;
    static final int REQUEST_CODE_IMAGE = 0X65;
    OrderDetail userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_personal_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = (ImageView) view.findViewById(R.id.iv);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        signView = (TextView) view.findViewById(R.id.tv_sign);
        view.findViewById(R.id.iv).setOnClickListener(this);
        view.findViewById(R.id.ll_name).setOnClickListener(this);
        view.findViewById(R.id.ll_sign).setOnClickListener(this);
        view.findViewById(R.id.ll_qrcode).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            userInfo = ((BaseActivity) getActivity()).getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
            // The empty fallback means refreshProfile still runs after a failed load.
            userInfo = new OrderDetail();
        }
        refreshProfile();
    }

    void refreshProfile() {
        Glide.with(this).load(userInfo.getUser().avatar).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getActivity())})
                .placeholder(R.drawable.touxiangh2).into(avatarView);
        nameView.setText(userInfo.getUser().name);
        signView.setText(userInfo.getUser().sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                clickedViewId = v.getId();
                ((BaseActivity) getActivity()).showDialog();
                break;
            case R.id.ll_name:
                final EditText editName = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.view_input, null);
                editName.setText(userInfo.getUser().name);
                // The name must be non-null, because its length is used to put the cursor at the
                // end of the prefilled text.
                editName.setSelection(userInfo.getUser().name.length());
                DialogUtil.showViewConfirm(getActivity(), R.string.xgdpmc, editName, new DialogUtil.ViewConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        String name = ((EditText) view).getText().toString();
                        // Edits go onto a copy, so the shown profile and userInfo stay as they
                        // were until the server's answer arrives in onResponse.
                        OrderDetail s = userInfo.copy();
                        s.getUser().name = name;
                        sendRequest(new UserModifyInfoRequest(s), null, 0);
                    }
                });
                break;
            case R.id.ll_sign:
                final EditText editSign = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.view_input, null);
                editSign.setText(userInfo.getUser().sign);
                editSign.setSelection(userInfo.getUser().sign.length());
                DialogUtil.showViewConfirm(getActivity(), R.string.xggrqm, editSign, new DialogUtil.ViewConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        String sign = ((EditText) view).getText().toString();
                        OrderDetail s = userInfo.copy();
                        s.getUser().sign = sign;
                        sendRequest(new UserModifyInfoRequest(s), null, 0);
                    }
                });
                break;
            case R.id.ll_qrcode:
                startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 2));
                break;
        }
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof UserModifyInfoRequest) {
            // The user returned by the server replaces the local one and is persisted before the
            // profile is redrawn.
            userInfo = ((UserModifyInfoRequest) r).getShop();
            showToast(R.string.MODIFY_SUCCESS, true);
            if (inputDialog != null) {
                inputDialog.dismiss();
            }
            MyApplication.getInstance().persist(OrderDetail.class.getName(), userInfo);
            refreshProfile();
        }
        if (r instanceof ChangeTimeRequest) {
            showToast(R.string.MODIFY_SUCCESS, true);
            MyApplication.getInstance().persist(OrderDetail.class.getName(), userInfo);
            refreshProfile();
        }
        if (r instanceof UploadImageRequest) {
            // The avatar is redrawn from the returned URL at once. The URL is then written into
            // userInfo and persisted, and the local photo file is deleted because the upload is
            // done.
            String imgUrl = ((UploadImageRequest) r).getImageUrl();
            Glide.with(this).load(imgUrl).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getActivity())})
                    .placeholder(R.drawable.touxiangh2).into(avatarView);
            userInfo.getUser().avatar = ((UploadImageRequest) r).getImageUrl();
            FileUtils.deleteFile(((BaseActivity) getActivity()).photoPath);
            MyApplication.getInstance().persist(OrderDetail.class.getName(), userInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity context = getActivity();
        // Only RESULT_OK results are handled; any other result code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 goes straight to the upload step with whatever photoPath already holds.
                case 1:
                    break;
                // Code 2 compresses photoPath to 500 by 500 but returns before the upload step, so
                // nothing is uploaded on this path.
                case 2:
                    ((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(context,
                            ((BaseActivity) getActivity()).photoPath, 500, 500, 1, 1);
                    return;
                // Code 4 turns the picked image's Uri into a file path and crops it; the upload
                // follows on the crop's result (code 1).
                case 4:
                    if (data != null) {
                        Uri dataUrl = data.getData();
                        ((BaseActivity) getActivity()).photoPath = ImageUtils.getPath(context, dataUrl);
                        ((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(context,
                                ((BaseActivity) getActivity()).photoPath, 500, 500, 1, 1);
                    }
                    return;
                default:
                    return;
            }
            // The upload runs only when a path is set, with "7" as the first argument of
            // UploadImageRequest.
            if (!TextUtils.isEmpty(((BaseActivity) getActivity()).photoPath)) {
                sendRequest(new UploadImageRequest("7", ((BaseActivity) getActivity()).photoPath), null, 0);
            }
        }
    }
}
