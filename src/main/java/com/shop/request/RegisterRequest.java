/*
 * Submits a registration. The constructor stores the phone, the password after DesUtil.encrypt,
 * the verification code and the referrer's phone. writeBody puts these, together with device data,
 * on a user element. parseResponse takes sid, user_id and dq_v from the root element. The sid is
 * written into the shared AppConfig instance, which other requests read when building their
 * bodies, so registration also sets the session for later calls.
 */
package com.shop.request;

import app.util.DesUtil;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import net.api.ApiCodes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 注册协议
 * 
 */
public class RegisterRequest extends BaseRequest {
	OrderDetail account = new OrderDetail();
	String version = "";
	String recommendTel = "";
	String vccode;

	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	public RegisterRequest(String recommendTel, String tel, String password,
			String vccode) {
		super();
		this.vccode = vccode;
		this.recommendTel = recommendTel;
		account.setPhone(tel);
		// The password is stored only in its encrypted form, so getAccount().getPassword() returns
		// that form, not the raw input.
		account.setPassword(DesUtil.encrypt(password));
	}

	@Override
	protected String getPath() {
		return "yh_reg_submit" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "ch_id", "000000");
		serializer.startTag(null, "user");
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "recommend_tel", recommendTel);
		serializer.attribute(null, "user_tel", account.getPhone());
		serializer.attribute(null, "imei", AppConfig.getInstance2()
				.getDeviceId());
		serializer.attribute(null, "user_pwd", account.getPassword());
		serializer.attribute(null, "ua", AppConfig.getInstance2().getModel());
		serializer.endTag(null, "user");
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		// The base parseResponse is not called here, so only the root element is handled. A
		// missing attribute stores null in AppConfig or on the account.
		if (parser.getName().equals(ApiCodes.ROOT_TAG)) {
			AppConfig.getInstance2().setSid(
					parser.getAttributeValue(null, "sid"));
			account.setId(parser.getAttributeValue(null, "user_id"));
			version = parser.getAttributeValue(null, "dq_v");
		}
	}

	public String getVersion() {
		return version;
	}

	public OrderDetail getAccount() {
		return account;
	}
}
