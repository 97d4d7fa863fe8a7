/*
 * Sends an operation on one shop. The body carries the session id, version code, and the operation
 * type and shop id given to the constructor. No response fields are read.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺操作协议
 * 
 */
public class ShopOperateRequest extends BaseRequest {

	private String type = "";
	private String shopId = "";

	/**
	 * Arguments come shop id first, then type, which is the reverse of the field order.
	 */
	public ShopOperateRequest(String shopId, String type) {
		super();
		this.type = type;
		this.shopId = shopId;
	}

	@Override
	protected String getPath() {
		return "yh_shop_operate" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "type", type);
		serializer.attribute(null, "shop_id", shopId);

	}

}
