/*
 * Holds one order's own fields plus three nested parts: a PayType with the delivery address, a
 * Goods and a Post for the express company. Each nested part is created along with the Order and
 * is reached only through its getter. Callers therefore fill or read it in place, and it is never
 * null. String fields start as "" and statusCode starts at 0.
 */
package com.bean;

/**
 * An order row; the staff list reuses its slots for staff rows.
 */
public class Order {
	private String orderNo = "";
	private String payTime = "";
	private String receiveTime = "";
	/**
	 * Order keeps its own phone, consignee, city and address detail apart from those in PayType,
	 * so setting one set leaves the other unchanged.
	 */
	private String phone = "";
	private String consignee = "";
	private String addressDetail = "";
	private String city = "";
	private String remark = "";
	/**
	 * An int that is 0 until setStatusCode runs, so an order whose status was never set reads as
	 * status 0.
	 */
	private int statusCode;
	/**
	 * PayType, Goods and Post have no setters, so the instance made here stays for the life of the
	 * Order and only its contents change.
	 */
	private PayType payType = new PayType();
	private Goods goods = new Goods();
	private Post post = new Post();

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public PayType getPayType() {
		return payType;
	}

	public Goods getGoods() {
		return goods;
	}

	public Post getPost() {
		return post;
	}

	/**
	 * The delivery address of an order.
	 */
	public static class PayType {
		/**
		 * All seven fields start as "". Six of them have setters, but shopName has only a getter
		 * in this class, so getShopName returns "" unless something outside these methods changes
		 * it.
		 */
		private String phone = "";
		private String consignee = "";
		private String province = "";
		private String city = "";
		private String district = "";
		private String addressDetail = "";
		private String shopName = "";

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setAddressDetail(String addressDetail) {
			this.addressDetail = addressDetail;
		}

		public String getPhone() {
			return phone;
		}
		public String getConsignee() {
			return consignee;
		}
		public String getProvince() {
			return province;
		}
		public String getCity() {
			return city;
		}
		public String getDistrict() {
			return district;
		}
		public String getAddressDetail() {
			return addressDetail;
		}
		public String getShopName() {
			return shopName;
		}
	}
}
