/*
 * Displays verification details from a Config passed in the arguments under Config's class name,
 * as AuthInfoCenter supplies it. onViewCreated looks up the views, then bindData fills the
 * principal name, id card, principal id and bank text and loads four document images.
 */
package com.ui.activity.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bean.Config;
import com.jlt.common.R;

import app.base.BaseFragment;

public class RealNameFragment extends BaseFragment {
    Config info;

    TextView nameView;
    TextView idTypeView;
    TextView idNumberView;
    TextView realNameView;
    TextView idCardView;
    ImageView photoFrontView;
    ImageView photoBackView;
    ImageView photoHoldView;
    ImageView photoExtraView;
    private TextView bankView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_name, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Config is read only when the view is created, so this fragment shows the config as
        // it was when the fragment was made.
        info = (Config) getArguments().getSerializable(Config.class.getName());
        nameView = (TextView) view.findViewById(org.cj.R.id.textView1);
        idTypeView = (TextView) view.findViewById(R.id.textView2);
        idNumberView = (TextView) view.findViewById(R.id.textView3);
        bankView = (TextView) view.findViewById(R.id.textView4);
        realNameView = (TextView) view.findViewById(R.id.editText1);
        idCardView = (TextView) view.findViewById(R.id.editText2);
        photoFrontView = (ImageView) view.findViewById(R.id.imageView1);
        photoBackView = (ImageView) view.findViewById(R.id.imageView2);
        photoHoldView = (ImageView) view.findViewById(R.id.imageView3);
        photoExtraView = (ImageView) view.findViewById(R.id.imageView4);

        bindData();

    }

    void bindData() {
        // The principal name and id card go into the views found by editText1 and editText2, and
        // they are set the same way as the other text views.
        realNameView.setText(info.getPrincipalName());
        idCardView.setText(info.getIdCard());
        idNumberView.setText(info.getPrincipalId());
        bankView.setText(info.getBankName());

        // Each of the four images shows the net placeholder while its URL loads.
        Glide.with(getActivity()).load(info.getIdFrontUrl()).placeholder(R.drawable.net).into(photoFrontView);
        Glide.with(getActivity()).load(info.getIdBackUrl()).placeholder(R.drawable.net).into(photoBackView);
        Glide.with(getActivity()).load(info.getHandleIdcardUrl()).placeholder(R.drawable.net).into(photoHoldView);
        Glide.with(getActivity()).load(info.getLicenseUrl()).placeholder(R.drawable.net).into(photoExtraView);

        // Any image whose URL is empty has its surrounding layout hidden; for example, an empty
        // license URL hides relativelayout4, so only documents that have a URL appear.
        if (TextUtils.isEmpty(info.getIdFrontUrl()))
            getView().findViewById(R.id.relativelayout1).setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.getIdBackUrl()))
            getView().findViewById(R.id.relativelayout2).setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.getHandleIdcardUrl()))
            getView().findViewById(R.id.relativelayout3).setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.getLicenseUrl()))
            getView().findViewById(R.id.relativelayout4).setVisibility(View.GONE);
    }
}
