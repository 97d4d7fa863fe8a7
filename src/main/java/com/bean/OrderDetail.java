/*
 * Holds the logged-in shop's profile strings and its nested parts: Config, a Pricing for the shop
 * location, Region names, RegionCode ids, a Tag category, BankInfo and User. Every nested part is
 * created along with the object. Only location and category have setters; the others are changed
 * in place through their getters. copy() builds an independent copy by a serialization round trip,
 * which works only while every object reachable from here can be serialized.
 */
package com.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The logged-in shop and its user, as the login and shop info replies fill it. Persisted, so it
 * and everything it holds is Serializable.
 */
public class OrderDetail implements Serializable {
	/**
	 * A fixed id lets a stream written by an earlier build of this class read back. Changing it
	 * makes such stored copies fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String shopName = "";
	/**
	 * Launcher logs in again only when both phone and password are non-empty. Login also puts this
	 * phone into its input on start.
	 */
	private String phone = "";
	/**
	 * Launcher passes this value straight to LoginRequest, while Login encodes the typed password
	 * before sending it. Automatic login therefore depends on this field already holding the
	 * encoded form.
	 */
	private String password = "";
	private String logo = "";
	private String signature = "";
	private String contactName = "";
	private String contactPhone = "";
	private String startTime = "";
	private String endTime = "";
	private String showPrice = "";
	private String discount = "";
	private String shareText = "";
	private String brand = "";
	private String cssKd = "";
	private String ptKd = "";
	private String level = "";
	/**
	 * Login.storeUser passes this to the chat login.
	 */
	private String myImId = "";
	private String inDate = "";
	private String inStatus = "";
	private String friendCount = "";
	private String staffCount = "";
	private String remark = "";
	private String shopType = "";
	private String shopImage = "";
	private int power;
	/**
	 * Nested parts start as new empty instances, so their getters never return null unless
	 * setLocation or setCategory is given null.
	 */
	private Config config = new Config();
	private Pricing location = new Pricing();
	private Region region = new Region();
	private RegionCode regionCode = new RegionCode();
	private Tag category = new Tag();
	private BankInfo bankInfo = new BankInfo();
	private User user = new User();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount() {
		return discount;
	}

	public String getShareText() {
		return shareText;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCssKd(String cssKd) {
		this.cssKd = cssKd;
	}

	public void setPtKd(String ptKd) {
		this.ptKd = ptKd;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMyImId() {
		return myImId;
	}

	public void setMyImId(String myImId) {
		this.myImId = myImId;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public String getInStatus() {
		return inStatus;
	}

	public void setInStatus(String inStatus) {
		this.inStatus = inStatus;
	}

	public void setFriendCount(String friendCount) {
		this.friendCount = friendCount;
	}

	public void setStaffCount(String staffCount) {
		this.staffCount = staffCount;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public Config getConfig() {
		return config;
	}

	public Pricing getLocation() {
		return location;
	}

	public void setLocation(Pricing location) {
		this.location = location;
	}

	public Region getRegion() {
		return region;
	}

	public RegionCode getRegionCode() {
		return regionCode;
	}

	public Tag getCategory() {
		return category;
	}

	public void setCategory(Tag category) {
		this.category = category;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public User getUser() {
		return user;
	}

	/**
	 * A deep copy made by serializing this object, so edits on the copy leave this one untouched.
	 */
	public OrderDetail copy() {
		try {
			// The whole object graph is written into this memory buffer, not to a file or the
			// network.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			// close flushes the stream's internal block buffer into the bytes. Calling toByteArray
			// before that could miss the end of the stream and make readObject fail.
			out.close();
			// Reading back builds fresh instances of every reachable object, so the copy shares no
			// mutable part with this one. The cast holds because the bytes contain exactly this
			// OrderDetail.
			return (OrderDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			// A NotSerializableException from any reachable object that cannot be serialized is an
			// IOException, so it surfaces here wrapped as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The user logged in on the shop. id stays "" until a user element is read.
	 */
	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Fields are public and written directly, with no setters; each starts as "".
		 */
		public String id = "";
		public String name = "";
		public String sign = "";
		public String tel = "";
		public String type = "";
		public String avatar = "";
	}

	/**
	 * Province, city and district names.
	 */
	public static class Region implements Serializable {
		private static final long serialVersionUID = 1L;
		private String province = "";
		private String city = "";
		private String district = "";

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}
	}

	/**
	 * Province, city and district ids.
	 */
	public static class RegionCode implements Serializable {
		private static final long serialVersionUID = 1L;
		private String provinceId = "";
		private String cityId = "";
		private String districtId = "";

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setDistrictId(String districtId) {
			this.districtId = districtId;
		}
	}

	/**
	 * The bank and its remark.
	 */
	public static class BankInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Public fields written directly, like those of User.
		 */
		public String bk = "";
		public String name = "";
	}
}
