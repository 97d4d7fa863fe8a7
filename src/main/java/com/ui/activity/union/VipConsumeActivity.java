/*
 * Records a member's discounted purchase. The member number, typed or scanned, is looked up after
 * a one-second pause, and the lookup fills in the name and the phone number that verification
 * codes are sent to. The consumed amount and the amount actually paid are linked through the
 * discount rate. A watcher on each field records which one changed, and run() computes the other
 * after the same pause, with the watchers detached around each write so that one field's update
 * does not retrigger the other. Submitting checks every field, sends the record and, on success,
 * reopens a blank form with the same discount.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.http.request.BaseRequest;

import com.bean.Receipt;
import com.shop.request.VerifyCodeRequest;
import com.shop.request.VipInfoRequest;
import com.shop.request.VipSubmitRecordsRequest;
import com.ixdavik.NumberFormats;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.qrcode.Scaner;

import app.timer.MessageVerify;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class VipConsumeActivity extends BaseActivity implements View.OnClickListener,Runnable{
	private EditText vipNumEt;
	/**
	 * Each amount watcher removes the opposite field's watcher before that field is written; run()
	 * or the empty-field branch adds it back.
	 */
	TextWatcher consumeWatcher,realPayWatcher,memberWatcher;
	private TextView vipNameTv;
	private EditText consumeMoneyTv;
	private TextView discountTv;
	private TextView discountMoney;
	private EditText realPayTv;
	EditText vcCodeEdit;
	/**
	 * discountRate is the discount extra divided by ten; consumeMoney and realPayMoney hold the
	 * last parsed value of their field for run().
	 */
	float discountRate,consumeMoney,realPayMoney;
	Button sendCodeButton;
	private String discount;
	
	/**
	 * Runs this activity as a Runnable after a delay; all three watchers and the scan result share
	 * it, so each new edit cancels the pending run.
	 */
	Handler handler = new Handler();

	@Override
	public int getTitleRes() {
		return R.string.vip_consume;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_vip_consume;
	}

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		initToolbar(R.drawable.back, -1);
		discount = getIntent().getStringExtra("discount");
		// A missing discount extra means "10", a rate of 1.0; for example, "8.5" gives a rate of
		// 0.85.
		if(TextUtils.isEmpty(discount))
			discount = "10";
		discountRate = Float.parseFloat(discount)/10;
		vipNumEt = (EditText) findViewById(R.id.vip_num_et);
		sendCodeButton = (Button) findViewById(R.id.button2);
		sendCodeButton.setText("发送验证码");
		sendCodeButton.setOnClickListener(this);
		vcCodeEdit =  (EditText) findViewById(R.id.editText2);
		// The verification countdown reports its progress through messageHandler, which keeps the
		// send button disabled until the countdown ends.
		MessageVerify.getInstance().init(120L);
		MessageVerify.getInstance().setHandler(messageHandler);
		findViewById(R.id.scan_tv).setOnClickListener(this);
		vipNameTv = (TextView) findViewById(R.id.vip_name_tv);
		consumeMoneyTv = (EditText) findViewById(R.id.consume_money_et);
		discountTv = (TextView) findViewById(R.id.discount_tv);
		discountTv.setText(Html.fromHtml(getString(R.string.discount,discount)));
		discountMoney = (TextView) findViewById(R.id.discount_money_tv);
		realPayTv = (EditText) findViewById(R.id.real_pay_tv);
			findViewById(R.id.commit_bt).setOnClickListener(this);
			consumeWatcher =  new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String consume = consumeMoneyTv.getText().toString().trim();
					// A lone "." is cleared so that Float.parseFloat never receives it.
					if(consume.contains(".")&& consume.length()==1)
						consumeMoneyTv.setText("");
					else{
					realPayTv.removeTextChangedListener(realPayWatcher);
					// Clearing this field cancels any pending run, zeroes the saving and empties
					// the paid field; the paid field's watcher is reattached here because run()
					// will not be called.
					if(TextUtils.isEmpty(consumeMoneyTv.getText())){
						handler.removeCallbacks(VipConsumeActivity.this);
						discountMoney.setText("折扣价值：0.0");
						realPayTv.setText("");
						realPayTv.addTextChangedListener(realPayWatcher);
					}else{
						// Marks the consumed field as the source and restarts the one-second
						// delay, so only the last edit in a burst is computed.
						inputSource = "1";
						consumeMoney = Float.parseFloat(consumeMoneyTv.getText().toString().trim());
						handler.removeCallbacks(VipConsumeActivity.this);
						handler.postDelayed(VipConsumeActivity.this, 1000);
					}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};
			
			realPayWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String pay = realPayTv.getText().toString().trim();
					if(pay.contains(".")&& pay.length()==1){
						realPayTv.setText("");
					}else{
					consumeMoneyTv.removeTextChangedListener(consumeWatcher);
					if(TextUtils.isEmpty(realPayTv.getText())){
						handler.removeCallbacks(VipConsumeActivity.this);
						discountMoney.setText("折扣价值：0.0");
						consumeMoneyTv.setText("");
						consumeMoneyTv.addTextChangedListener(consumeWatcher);
					}else{
						// Works like the consumed field, but run() then derives the consumed
						// amount from the paid one.
						inputSource = "2";
						realPayMoney = Float.parseFloat(realPayTv.getText().toString().trim());
						handler.removeCallbacks(VipConsumeActivity.this);
						handler.postDelayed(VipConsumeActivity.this, 1000);
					}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};

			memberWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					if(TextUtils.isEmpty(vipNumEt.getText())) {
						handler.removeCallbacks(VipConsumeActivity.this);
						vipNameTv.setText("");
						vipNumEt.addTextChangedListener(memberWatcher);
					}else{
						// Any non-empty member number schedules a lookup in run() after the same
						// delay.
						inputSource = "3";
						handler.removeCallbacks(VipConsumeActivity.this);
						handler.postDelayed(VipConsumeActivity.this, 1000);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};

			consumeMoneyTv.addTextChangedListener(consumeWatcher);
			realPayTv.addTextChangedListener(realPayWatcher);
			vipNumEt.addTextChangedListener(memberWatcher);
			
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// memberCode is set only by a successful member lookup, so no code can be sent until a
			// member has been found.
			if(TextUtils.isEmpty(memberCode)){
				showToast("请先输入会员号！");
			}else {
				sendRequest(new VerifyCodeRequest(memberCode,5), null, 0);
			}
			break;
		case R.id.scan_tv:
			startActivityForResult(new Intent(this, Scaner.class), 0);
			break;
		case R.id.commit_bt:
			if(TextUtils.isEmpty(vipNumEt.getText())){
				showToast("请输入会员号！");
			}else if(TextUtils.isEmpty(vipNameTv.getText())){
				showToast("请输入正确的会员号！");
			}else if(TextUtils.isEmpty(vcCodeEdit.getText().toString())){
				showToast(getString(R.string.VCCODE_IS_NOT_RIGHT),false);
			} else if(TextUtils.isEmpty(consumeMoneyTv.getText())){
				showToast("请输入消费金额！");
			}else if(TextUtils.isEmpty(realPayTv.getText())){
				showToast("请输入实际消费金额！");
			}else{
				// The field texts are sent as typed, together with the discount string from the
				// intent rather than the parsed rate.
				Receipt req = new Receipt();
				req.setVipNo(vipNumEt.getText().toString());
				req.setConsumeMoney(consumeMoneyTv.getText().toString());
				req.setDiscount(discount);
				req.setRealPay(realPayTv.getText().toString());
				req.setVerifyCode(vcCodeEdit.getText().toString());
				sendRequest(new VipSubmitRecordsRequest(req),null, 0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the scanner started above; the scanned text becomes the member number
		// with the cursor at its end, and a lookup is scheduled just as for typed input.
		if (requestCode == 0 && data != null) {
			String qrcode = data.getStringExtra(Scaner.class.getSimpleName());
			vipNumEt.setText(qrcode);
			vipNumEt.setSelection(qrcode.length());
			inputSource = "3";
			handler.removeCallbacks(this);
			handler.postDelayed(this, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageVerify.getInstance().release();
	}

	@Override
	public void onResponse(BaseRequest action) {
		super.onResponse(action);
		if(action instanceof VipInfoRequest){
			vipNameTv.setText(((VipInfoRequest)action).getVipName());
			// Stores the member's phone number as the target for verification codes.
			memberCode = ((VipInfoRequest)action).getVipTel();
		}
		if(action instanceof VipSubmitRecordsRequest){
			showToast("提交成功！");
			sendCodeButton.setText("发送验证码");
			// Success reopens this screen with the same discount and closes this one, which leaves
			// an empty form.
			startActivity(new Intent(this,VipConsumeActivity.class).putExtra("discount", discount));
			finish();
		}
		if(action instanceof VerifyCodeRequest) {
			// The countdown starts only after the server has accepted the code request.
			MessageVerify.getInstance().start();
			showToast(R.string.CODE_SEND_U_PHONE,true);
		}
	}
	/**
	 * Set by whichever input changed last: "1" for the consumed amount, "2" for the paid amount,
	 * "3" for the member number; while empty, run() does nothing.
	 */
	String inputSource = "";
	@Override
	public void run() {
		if(inputSource.equals("1")){
			// Rounds the discounted price up to two decimals, since a third decimal digit lifts
			// the second by one. Example: 33.3 at rate 0.85 gives 28.305; the fraction "305"
			// becomes 30 + 1, so pay is 28.31. A fraction of two digits or fewer is left alone.
			// The digits are the exact decimal product, not the float's, whose noise (14 at 0.85
			// gives 11.900001) would add a cent.
			float pay = consumeMoney*discountRate;
			String payStr = new BigDecimal(String.valueOf(consumeMoney)).multiply(new BigDecimal(discount).movePointLeft(1)).stripTrailingZeros().toPlainString();
			if(payStr.contains(".")){
				String[] payArr = payStr.split("\\.");
				if(payArr[1].toString().length()>2){
					int digit = Integer.parseInt(payArr[1].toString().substring(0,2))+1;
					pay = Integer.parseInt(payArr[0].toString())+digit/100f;
				}
			}
			// The saving is what the rounded pay leaves of the consumed amount; for example, 33.3
			// minus 28.31 is about 4.99.
			float discountM = consumeMoney-pay;
			realPayTv.setText(NumberFormats.PRICE_FORMAT.format(pay));
			discountMoney.setText("折扣价值："+NumberFormats.PRICE_FORMAT.format(discountM));
			// The paid field's watcher is added back only after its text is set, so this write
			// does not start a new run.
			realPayTv.addTextChangedListener(realPayWatcher);
		}else if(inputSource.equals("2")){
			// The consumed amount is the paid amount divided by the rate, cut down to two
			// decimals; for example, 10 at rate 0.3 gives 33.333332, which is shown as 33.33.
			String consumeMoneyStr = formatMoney(realPayMoney/discountRate);
			float consumeMoneyF = Float.parseFloat(consumeMoneyStr);
			float discountM = consumeMoneyF- realPayMoney;
			consumeMoneyTv.setText(String.valueOf(consumeMoneyF));
			discountMoney.setText("折扣价值："+NumberFormats.PRICE_FORMAT.format(discountM));
			consumeMoneyTv.addTextChangedListener(consumeWatcher);
		}else if(inputSource.equals("3")){
			// Clears the old name first, so commit is refused until the new lookup answers.
			vipNameTv.setText("");
			sendRequest(new VipInfoRequest(vipNumEt.getText().toString()), null, -1);
			vipNumEt.addTextChangedListener(memberWatcher);
		}
	}

	String memberCode;

	/**
	 * Formats with at most two decimals, truncating toward zero and without grouping separators;
	 * for example, 66.666 becomes "66.66" and 33.3 stays "33.3".
	 */
	public static String formatMoney(double money){
		DecimalFormat fnum =  new DecimalFormat();
		fnum.setMaximumFractionDigits(2);
		fnum. setGroupingSize(0);
		fnum.setRoundingMode(RoundingMode.DOWN);
		String style = fnum.format(money);
		return style;
	}
	/**
	 * Countdown messages carry the remaining time as a string in msg.obj, which is shown divided
	 * by 1000.
	 */
	Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 1: // countdown running
					sendCodeButton.setEnabled(false);
					sendCodeButton.setText(getString(R.string.bt_get_vc_count,(Long.valueOf((String)msg.obj)/1000)));
					break;
				case 2: // countdown finished
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText(R.string.re_get_code);
					break;
				default:
					break;
			}
			return false;
		}
	});

}
