/*
 * Sends a withdrawal request whose body holds just the session id and version code. No response
 * fields are read here.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class WithdrawRequest extends BaseRequest {

	@Override
	protected String getPath() {
		return "yh_sr_tx" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
	}

}
