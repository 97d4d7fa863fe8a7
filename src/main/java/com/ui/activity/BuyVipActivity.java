/*
 * Runs the VIP membership payment. Start-up sends a PayInfoRequest, and its result fills the price
 * lines. The pay button sends a VipPayRequest: a positive amount in its response starts Alipay or
 * WeChat through PayManager, while zero or less counts as bought at once. Alipay results arrive on
 * payHandler and WeChat results as a local broadcast, and both feed onPayResult, which notifies
 * the server and finishes two seconds after that notice is answered. payAmount, prepayId, buyId
 * and orderInfo from the VipPayRequest response are shared by startPay and the server notice.
 */
package com.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Contact;
import com.bean.OrderDetail;
import pay.PayManager;
import pay.util.PayResult;
import com.jlt.common.R;
import com.shop.request.PayInfoRequest;
import com.shop.request.VipBuyNoticeRequest;
import com.shop.request.VipPayRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class BuyVipActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAY_TYPE_ALIPAY = 1;
	private static final int PAY_TYPE_WECHAT = 2;
	/**
	 * Last code passed to onPayResult; a VipBuyNoticeRequest response moves on to finishing only
	 * when it is 1.
	 */
	int pendingAction2;
	/**
	 * In startPay, 1 means Alipay and 2 means WeChat; the button click overwrites this value
	 * before each request.
	 */
	int selectedPayType = 1;
	PayReq payReq;
	StringBuffer logBuffer;
	String buyId="";
	String orderInfo;
	private double payTotal;
	private int payState;
	@Override
	public int getTitleRes() {
		return R.string.pay_money;
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_buy_vip;
	}
	private RadioButton radioOne,radioTwo;
	private TextView priceText,discountText,effectTimeText,realMoneyText;
	private RadioGroup payTypeGroup;
	OrderDetail user;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		try {
			user = getCurrentUser();
		} catch (ResponseException e) {
			e.printStackTrace();
			// An empty user leaves the first-payment or renewal line blank instead of crashing.
			user = new OrderDetail();
		}
		// The WeChat pay result is taken only as a broadcast kept inside the app
		// (LocalBroadcastManager), so no other app can report a payment.
		IntentFilter filter = new IntentFilter("com.zdtx.action");
		LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
		priceText = (TextView) findViewById(R.id.money_tv);
		discountText = (TextView)findViewById(R.id.discount_tv);
		effectTimeText = (TextView)findViewById(R.id.effect_time_tv);
		realMoneyText = (TextView)findViewById(R.id.real_money_tv);
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.tv_r1).setOnClickListener(this);
		findViewById(R.id.tv_r2).setOnClickListener(this);
		payTypeGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		radioOne = (RadioButton)findViewById(R.id.radio1);
		radioOne.setChecked(true);
		radioTwo = (RadioButton)findViewById(R.id.radio2);
		payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i){
				case R.id.radio1:
					radioOne.setChecked(true);
					break;
				case R.id.radio2:
					radioTwo.setChecked(true);
					break;
				}
			}
		});
		sendRequest(new PayInfoRequest(),null,-1);
	}

	BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The data extra selects the result: 22 is success, 2 is cancel and 3 is failure.
			// Other values are ignored.
			if (intent.getExtras().getInt("data") == 22) {
				showToast("微信支付成功");
				onPayResult(1);
			}else if(intent.getExtras().getInt("data") == 2){
				showToast("取消支付");
				onPayResult(3);
			}else if(intent.getExtras().getInt("data") == 3){
				showToast("微信支付失败");
				onPayResult(3);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_r1:
			radioOne.setChecked(true);
		break;
		case R.id.tv_r2:
			radioTwo.setChecked(true);
			break;
		case R.id.btn:
			// The first radio button sets type 2, which startPay handles as WeChat, and the second
			// sets type 1, which it handles as Alipay.
			if(radioOne.isChecked()){
				selectedPayType = 2;
			}else if(radioTwo.isChecked()){
				selectedPayType = 1;
			}
			// Prices come from vipInfo, which stays an empty Contact until the PayInfoRequest
			// response arrives.
			sendRequest(new VipPayRequest(vipInfo.getRealPrice(),String.valueOf(selectedPayType),vipInfo.getCouponCount()), null, 0);
			break;
		}

	}
	private String payAmount;
	String prepayId;
	Contact vipInfo = new Contact();
	@Override
	public void onResponse(BaseRequest response) {
		super.onResponse(response);
		if(response instanceof VipPayRequest){
			payAmount = ((VipPayRequest) response).getResponseTotal();
			prepayId = ((VipPayRequest) response).getPreId();
			buyId = (((VipPayRequest) response).getBuyId());
			orderInfo = ((VipPayRequest)response).getMessage();
			// payAmount must parse as a float. Example: "0" skips payment, shows success and opens
			// IBrower with 17, the same destination as finishPayment.
			if(Float.parseFloat(payAmount)>0) {
				startPay();
			}else{
				showToast(R.string.buy_vip_success);
				startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 17));
				finish();
			}
		}
		if (response instanceof VipBuyNoticeRequest) {
			// After a successful payment's server notice, onPayResult(2) schedules finishPayment.
			switch (pendingAction2) {
				case 1:
					onPayResult(2);
					break;
				default:
					break;
			}
		}
		if(response instanceof PayInfoRequest){
			vipInfo = ((PayInfoRequest) response).getPayInfo();
			updatePriceText();
		}
	}
	private void updatePriceText(){
		// inStatus "1" and "4" use the first-payment label and "2" uses the renewal label; any
		// other value leaves the price line as it was.
		if(user.getInStatus().equals("1")){
			priceText.setText("首次缴费："+"\u00A5"+vipInfo.getYearPrice()+"元/年");
		}else if(user.getInStatus().equals("2")){
			priceText.setText("续费金额："+"\u00A5"+vipInfo.getYearPrice()+"元/年");
		}else if(user.getInStatus().equals("4")){
			priceText.setText("首次缴费："+"\u00A5"+vipInfo.getYearPrice()+"元/年");
		}
				discountText.setText("抵扣券可用："+vipInfo.getCouponTotal()+"元（每推荐一用户开通会员奖励"+vipInfo.getRewardAmount()+"元抵扣券一张）");
		effectTimeText.setText("缴费后有效期："+vipInfo.getEffectTime());
		realMoneyText.setText("实付金额："+"\u00A5"+vipInfo.getRealPrice()+"元");
	}
	private void startPay() {
		if (selectedPayType == PAY_TYPE_ALIPAY) {
			// Alipay takes the order string from the VipPayRequest response, while WeChat takes
			// the prepay id. The button is disabled, and onPayResult or onResume enables it again.
			PayManager.getInstance().pay(1, this, orderInfo, payHandler);
			findViewById(R.id.btn).setEnabled(false);
		} else if (selectedPayType == PAY_TYPE_WECHAT) {
			findViewById(R.id.btn).setEnabled(false);
			// The installed WeChat must report an API level of at least a fixed minimum. If WeChat
			// is missing or too old, only a toast is shown, and the button stays disabled until
			// onResume.
			boolean isSupport = msgApi.getWXAppSupportAPI() >= 570425345;
			if (!isPackageInstalled("com.tencent.mm")) {
				showToast(R.string.share_no_wx_component_);
			} else if (!isSupport) {
				showToast(org.cj.R.string.share_no_wx_sdkint_);
			} else {
				PayManager.getInstance().pay(2, this, prepayId, payHandler);
			}
		}
	}
	boolean isPackageInstalled(String packagename){
		ApplicationInfo appInfo;
		try {
			// NameNotFoundException means the package is not installed, and maps to false.
			appInfo = getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			appInfo = null;
		}

		if(appInfo == null){
			return  false;
		}
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.btn).setEnabled(true);
	}

	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					PayResult payResult = (PayResult) msg.obj;
					String resultStatus = payResult.getResultStatus();
					// Only the success status calls onPayResult(1). The pending status shows a
					// toast and leaves the button disabled, and any other status counts as a
					// failure.
					if (TextUtils.equals(resultStatus, "9000")) {
						onPayResult(1);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BuyVipActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BuyVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						onPayResult(3);
					}
				}
				break;
				case 2:
					Toast.makeText(BuyVipActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
	public void onPayResult(int res) {
		// Enables the button again for every result, so a failed or cancelled payment can be
		// retried.
		findViewById(R.id.btn).setEnabled(true);
		pendingAction2 = res;
		if (res == 1) {
			// Sends the amount, pay type and buy id to the server; its response, with
			// pendingAction2 still 1, calls back here with 2.
			sendRequest(new VipBuyNoticeRequest(payAmount, selectedPayType, buyId), null, -1);
		} else if (res == 2) {
			Handler h = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					finishPayment();
				}
			};
			// Waits 2000 ms before finishPayment.
			h.sendEmptyMessageDelayed(0, 2000);

		} else if (res == 3) {
			Handler h = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				}
			};
			h.sendEmptyMessageDelayed(0, 2000);
		}
	}
	private void finishPayment() {
		// Same exit as a zero-amount purchase: a toast, then IBrower with extra 17, then close.
		showToast(R.string.pay_success);
		startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 17));
		finish();
	}
}
