/*
 * Shows the current shop's profile (logo, license image, name, principal, address, category,
 * contact, business hours and verification status) and lets each part be edited. onResume reloads
 * shopInfo from the host BaseActivity, and refreshUi paints it. Text edits send a
 * ShopModifyInfoRequest built from shopInfo.copy(), while hours send a ChangeTimeRequest with
 * shopInfo itself. onResponse then persists shopInfo under the OrderDetail class name and
 * repaints. Image edits run from the host activity's dialog through onActivityResult's crop to an
 * UploadImageRequest, with pendingImageButtonId and the activity's photoPath carrying state
 * between these steps.
 */
package com.ui.activity.union.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;

import com.bean.OrderDetail;
import com.shop.request.ShopOperateRequest2;
import com.shop.request.ChangeTimeRequest;
import com.shop.request.UploadImageRequest;
import com.shop.request.ShopModifyInfoRequest;
import com.shop.request.BankInfoRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.BindShopActivity;
import com.ui.activity.IBrower;
import com.ui.activity.shop.AddressSet;
import com.utils.DensityUtils;
import com.utils.timeselector.TimeSelectorDialog;

import app.util.DialogUtil;
import app.util.FileUtils;
import app.util.ImageUtils;

import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;
import app.base.BaseFragment;

public class UnionShopInfoFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request code for the address screen. onActivityResult sends it to its default branch, which
	 * returns, so any change reaches this screen only through the reload in onResume.
	 */
	static final int REQUEST_ADDRESS = 101;
	ImageView logoImage;
	TextView shopNameText;
	TextView principalText;
	TextView addressText;
	TextView authStatusText;
	TextView categoryText;
	TextView contactText;
	TextView hoursText;
	/**
	 * Holds button1 for the logo or button13 for the license, from the click until the upload
	 * reply. It picks the crop size, the upload type and which image view is updated.
	 */
	int pendingImageButtonId;
	OrderDetail shopInfo;
	private TextView dialogTitleText;
	private EditText inputNameEdit;
	private EditText inputPhoneEdit;
	/**
	 * Shared by the principal and contact dialogs, as are the two input fields. Whichever dialog
	 * was opened last is the one onResponse dismisses.
	 */
	AlertDialog dialog;
	private ImageView licenseImage;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_union_shop_info,container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		logoImage=(ImageView)view.findViewById(R.id.imageView);
		licenseImage=(ImageView)view.findViewById(R.id.imageView3);
		// The license view gets a fixed 120×40 dp box, the same 3:1 ratio as the license crop in
		// onActivityResult.
		ViewGroup.LayoutParams par = licenseImage.getLayoutParams();
		par.width= DensityUtils.dp2px(getActivity(),120);
		par.height=DensityUtils.dp2px(getActivity(),40);
		licenseImage.setLayoutParams(par);
		shopNameText=(TextView)view.findViewById(org.cj.R.id.textView1);
		principalText=(TextView)view.findViewById(R.id.textView2);//负责人
		addressText=(TextView)view.findViewById(R.id.textView3);
		authStatusText=(TextView)view.findViewById(R.id.textView4);//认证状态
		categoryText=(TextView)view.findViewById(R.id.textView7);
		contactText=(TextView)view.findViewById(R.id.textView8);//联系人
		hoursText=(TextView)view.findViewById(R.id.textView9);//营业时间
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		view.findViewById(R.id.button6).setOnClickListener(this);
		view.findViewById(R.id.button13).setOnClickListener(this);
		view.findViewById(R.id.button4).setOnClickListener(this);
		view.findViewById(R.id.button9).setOnClickListener(this);
		view.findViewById(R.id.button10).setOnClickListener(this);
		view.findViewById(R.id.button7).setOnClickListener(this);
		view.findViewById(R.id.button11).setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// Read again on each resume, so returning from any screen repaints from the current
			// user. On failure an empty OrderDetail is shown.
			shopInfo=((BaseActivity)getActivity()).getCurrentUser();
		}
		catch (ResponseException e)
		{
			e.printStackTrace();
			shopInfo=new OrderDetail();
		}
		refreshUi();
	}

	void refreshUi(){
		com.bumptech.glide.Glide.with(this).load(shopInfo.getLogo()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.utils.RoundedCornersTransform(getActivity(),5)}).placeholder(R.drawable.touxiangh).into(logoImage);
		com.bumptech.glide.Glide.with(this).load(shopInfo.getConfig().getLicenseUrl()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.utils.RoundedCornersTransform(getActivity(),5)}).placeholder(R.drawable.net31).into(licenseImage);
		shopNameText.setText(shopInfo.getShopName());
		// Name and phone share one label, separated by a tab.
		principalText.setText(shopInfo.getConfig().getPrincipalName() + "\t" + shopInfo.getConfig().getPrincipalPhone());
		addressText.setText(shopInfo.getLocation().getAddress());
		categoryText.setText(shopInfo.getCategory().getName());
		contactText.setText(shopInfo.getContactName() + "\t" + shopInfo.getContactPhone());
		hoursText.setText(shopInfo.getStartTime() + "-" + shopInfo.getEndTime());
		// parseInt throws NumberFormatException on a non-numeric status. Codes 0, 1, 2 and 3 map
		// to unverified, under review, verified and rejected, and any other value leaves the label
		// as it was.
		int status = Integer.parseInt(shopInfo.getConfig().getStatus());
		if (status == 0)
		{
			authStatusText.setText("未认证");
		} else if (status == 1)
		{
			authStatusText.setText("认证中");
		} else if (status == 3)
		{
			authStatusText.setText("已驳回");
		} else if (status == 2)
		{
			authStatusText.setText("已认证");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.button6:
				//负责人
				showPrincipalDialog();
				break;
			case R.id.button1:
			case R.id.button13:
				// Only records which image is wanted; the upload itself starts later, in
				// onActivityResult.
				pendingImageButtonId=v.getId();
				((BaseActivity)getActivity()).showDialog();
				break;
			case R.id.button4:
				EditText input=(EditText)LayoutInflater.from(getActivity()).inflate(R.layout.view_input,null);
				input.setText(shopInfo.getLocation().getAddress());
				// The cursor is placed at the end of the prefilled address.
				input.setSelection(shopInfo.getLocation().getAddress().length());
				DialogUtil.showViewConfirm(getActivity(), R.string.xgdpqm, input, new DialogUtil.ViewConfirmListener() {
					@Override
					public void onConfirm(View view) {
						String value=((EditText)view).getText().toString();
						// The request carries the copy, and shopInfo is replaced only by the shop
						// that comes back in the reply.
						OrderDetail shop=shopInfo.copy();
						shop.getLocation().setAddress(value);
						sendRequest(new ShopModifyInfoRequest(shop),null,0);
					}
				});
				break;
			case R.id.button2:
				//商户名称
				EditText input2=(EditText)LayoutInflater.from(getActivity()).inflate(R.layout.view_input,null);
				input2.setText(shopInfo.getShopName());
				input2.setSelection(shopInfo.getShopName().length());
				DialogUtil.showViewConfirm(getActivity(), R.string.xgdpmc, input2, new DialogUtil.ViewConfirmListener() {
					@Override
					public void onConfirm(View view) {
						String value=((EditText)view).getText().toString();
						OrderDetail shop=shopInfo.copy();
						shop.setShopName(value);
						sendRequest(new ShopModifyInfoRequest(shop),null,0);
					}
				});
				break;
			case com.jlt.common.R.id.button10:
				//联系人
				showContactDialog();
				break;
			case R.id.button9:
				//地址设置
				startActivityForResult(new Intent(getActivity(), AddressSet.class), REQUEST_ADDRESS);
				break;
			case R.id.button7:
				startActivity(new Intent(getActivity(),IBrower.class).putExtra(IBrower.class.getSimpleName(),17));
				break;
			case R.id.button11:
				//营业时间: the reply persists shopInfo, which already holds the chosen range
				TimeSelectorDialog timeDialog=new TimeSelectorDialog(getActivity(),shopInfo.getStartTime(),"");
				timeDialog.setCallback(new TimeSelectorDialog.OnTimeSelectListener() {
					@Override
					public void onTimeSelected(String beginTime, String endTime) {
						// Unlike the other edits, shopInfo itself is changed before the request.
						// After a failed request the chosen range stays in memory until onResume
						// reloads the user.
						shopInfo.setStartTime(beginTime);
						shopInfo.setEndTime(endTime);
						sendRequest(new ChangeTimeRequest(shopInfo),null,0);
					}
				});
				timeDialog.show();
				break;
		}
	}

	/**
	 * Validation failures keep the dialog open. On success, onResponse dismisses it.
	 */
	private void showPrincipalDialog()
	{
//		负责人
		dialog=new AlertDialog.Builder(getActivity()).create();
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout,null);
		inputNameEdit=(EditText)view.findViewById(R.id.input_et);
		inputPhoneEdit=(EditText)view.findViewById(R.id.input2_et);
		inputNameEdit.setText(shopInfo.getConfig().getPrincipalName());
		inputPhoneEdit.setText(shopInfo.getConfig().getPrincipalPhone());
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name is checked before phone, so with both fields empty only the name toast
				// shows.
				if (TextUtils.isEmpty(inputNameEdit.getText().toString()))
				{
					showToast(R.string.NEED_FZR_XM);
					return;
				}
				if (TextUtils.isEmpty(inputPhoneEdit.getText().toString()))
				{
					showToast(R.string.NEED_FRZ_TEL);
					return;
				}
				OrderDetail shop=shopInfo.copy();
				shop.getConfig().setPrincipalName(inputNameEdit.getText().toString());
				shop.getConfig().setPrincipalPhone(inputPhoneEdit.getText().toString());
				sendRequest(new ShopModifyInfoRequest(shop),null,0);
			}
		});
		dialog.setView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void showContactDialog()
	{
		// 联系人
		dialog=new AlertDialog.Builder(getActivity()).create();
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout,null);
		// Reuses the principal dialog's layout, with its title and hints rewritten for the
		// contact.
		dialogTitleText=(TextView)view.findViewById(R.id.title_tv);
		inputNameEdit=(EditText)view.findViewById(R.id.input_et);
		inputPhoneEdit=(EditText)view.findViewById(R.id.input2_et);
		dialogTitleText.setText("修改联系人");
		inputNameEdit.setHint("联系人名称");
		inputPhoneEdit.setHint("联系人电话");
		inputNameEdit.setText(shopInfo.getContactName());
		inputPhoneEdit.setText(shopInfo.getContactPhone());
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This follows the same order as the principal dialog: an empty name is reported
				// before an empty phone, and either one keeps the dialog open.
				if (TextUtils.isEmpty(inputNameEdit.getText().toString()))
				{
					showToast(R.string.NEED_LXR_XM);
					return;
				}
				if (TextUtils.isEmpty(inputPhoneEdit.getText().toString()))
				{
					showToast(R.string.NEED_LXR_TEL);
					return;
				}
				OrderDetail shop=shopInfo.copy();
				shop.setContactName(inputNameEdit.getText().toString());
				shop.setContactPhone(inputPhoneEdit.getText().toString());
				sendRequest(new ShopModifyInfoRequest(shop),null,0);
			}
		});
		dialog.setView(view);
		dialog.setCancelable(true);
		dialog.show();
	}


	@Override
	public void onError(BaseRequest response, Throwable error)
	{
		// BankInfoRequest errors return before the base class's handling, and every other error
		// goes to super.
		if(response instanceof BankInfoRequest)return;
		super.onError(response, error);
	}

	@Override
	public void onResponse(BaseRequest response)
	{
		super.onResponse(response);
		if(response instanceof ShopModifyInfoRequest)
		{
			// The shop returned by the server replaces the local one. It is persisted under the
			// same key that ShopListFragment loads from.
			shopInfo = ((ShopModifyInfoRequest) response).getShop();
			showToast(R.string.MODIFY_SUCCESS, true);
			// dialog is null until a principal or contact dialog has been opened. After that it
			// keeps the last one, so name and address replies dismiss that one too.
			if(dialog!=null)dialog.dismiss();
			MyApplication.getInstance().persist(OrderDetail.class.getName(), shopInfo);
			refreshUi();
		}
		if (response instanceof ChangeTimeRequest)
		{
			// The reply is not read. The shopInfo already changed in the time callback is what
			// gets persisted.
			showToast(R.string.MODIFY_SUCCESS, true);
			MyApplication.getInstance().persist(OrderDetail.class.getName(), shopInfo);
			refreshUi();
		}
		if(response instanceof UploadImageRequest)
		{
			String imageUrl = ((UploadImageRequest) response).getImageUrl();
			if(pendingImageButtonId==com.jlt.common.R.id.button1)
			{
				// The uploaded URL is shown at once and written into shopInfo, which the persist
				// call below saves.
				com.bumptech.glide.Glide.with(this).load(imageUrl).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.utils.RoundedCornersTransform(getActivity(),5)}).placeholder(R.drawable.touxiangh).into(logoImage);
				shopInfo.setLogo(((UploadImageRequest) response).getImageUrl());
			}
			else if(pendingImageButtonId==R.id.button13)
			{
				com.bumptech.glide.Glide.with(this).load(imageUrl).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.utils.RoundedCornersTransform(getActivity(),5)}).placeholder(R.drawable.net31).into(licenseImage);
				shopInfo.getConfig().setLicenseUrl(((UploadImageRequest) response).getImageUrl());
			}
			// The local photo file at the host's photoPath is deleted once its upload has
			// succeeded.
			FileUtils.deleteFile(((BaseActivity)getActivity()).photoPath);
			MyApplication.getInstance().persist(OrderDetail.class.getName(), shopInfo);
		}
		if(response instanceof ShopOperateRequest2){
			// User type "2" gets the unbind toast and BindShopActivity with from=true, and any
			// other type gets the ZX_SUCCESS toast and the plain screen. In both cases this
			// activity finishes and clearActivities runs.
			if(shopInfo.getUser().type.equals("2")){
				showToast(R.string.UNBIND_SUCCESS);
				startActivity(new Intent(getActivity(),BindShopActivity.class).putExtra("from",true));
			}else {
				showToast(R.string.ZX_SUCCESS);
				startActivity(new Intent(getActivity(),BindShopActivity.class));
			}
			getActivity().finish();
			MyApplication.getInstance().clearActivities();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		android.app.Activity activity = getActivity();
		// Any result other than RESULT_OK, cancelled picks included, is ignored.
		if(resultCode==android.app.Activity.RESULT_OK) {
			Uri uri=null;
			switch (requestCode) {
				// Only code 1 breaks out of the switch to the upload step below, and every other
				// code returns first.
				case 1:

					break;
				// The logo crops at 500×500 with ratio 1:1, the license at 1500×500 with ratio
				// 3:1, and startCrop's return value becomes the new photoPath.
				case 2:
					// only crops here, the upload follows on a later result
					if(pendingImageButtonId==com.jlt.common.R.id.button1) {
						((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(getActivity(),((BaseActivity) getActivity()).photoPath, 500, 500, 1, 1);
					}else if(pendingImageButtonId==R.id.button13){
						((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(getActivity(),((BaseActivity) getActivity()).photoPath, 1500, 500, 3,1);
					}
					return;
				case 4:
					// Without data nothing is cropped and the method returns.
					if(data!=null){
						// The gallery Uri is turned into a file path, which is then cropped with
						// the same sizes as code 2.
						uri=data.getData();
						((BaseActivity) getActivity()).photoPath=ImageUtils.getPath(getActivity(),uri);
						if(pendingImageButtonId==com.jlt.common.R.id.button1) {
							((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(activity,((BaseActivity) getActivity()).photoPath, 500, 500, 1, 1);
						}else if(pendingImageButtonId==R.id.button13){
							((BaseActivity) getActivity()).photoPath = ImageUtils.startCrop(activity,((BaseActivity) getActivity()).photoPath, 1500, 500, 3,1);
						}
					}
					// the upload follows on the crop's result (code 1)
					return;
				default:
					return;
			}
			// TextUtils.isEmpty also covers a null photoPath, so no upload is sent without a file.
			if(!TextUtils.isEmpty(((BaseActivity) getActivity()).photoPath)) {
				// Type "0" goes with the logo and "6" with the license. Any other button id leaves
				// the type empty, and the upload is still sent.
				String type = "";
				switch (pendingImageButtonId) {
					case com.jlt.common.R.id.button1:
						type = "0";
						break;
					case R.id.button13:
						type = "6";
						break;
				}
				sendRequest(new UploadImageRequest(type, ((BaseActivity) getActivity()).photoPath), null,0);
			}
		}
	}
}
