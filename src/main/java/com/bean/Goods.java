/*
 * Carries one goods across screens as a Parcelable: a flat set of string fields, a sort order, two
 * Tag objects, image and tag lists, detail blocks and spec groups. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, since a Parcel stores no
 * field names; CREATOR is what Android calls to rebuild the object. joinChildTexts flattens the
 * spec groups into one display string.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods row or goods detail. Screens pass it in Intents as a Parcelable. Several slots hold
 * other values than their names say (see the parsers' comments).
 */
public class Goods implements Parcelable {
	private String goodsNo = "";
	private String goodsNo2 = "";
	private String title = "";
	private String specId = "";
	private String category = "";
	private String coverUrl = "";
	private String status = "";
	private String recommendFlag = "";
	private String commentCount = "";
	private String rating = "";
	private String shipFee = "";
	private String tagText = "";
	private String badge = "";
	private String description = "";
	private String promotion = "";
	private String originalPrice = "";
	private String shopName = "";
	private String deliveryNo = "";
	private String weight = "";
	private String sku = "";
	private String price = "";
	private String labelText = "";
	private int sortOrder;
	/**
	 * detailInfo and priceInfo go through writeSerializable, so Tag must stay Serializable for
	 * parcelling to compile and work.
	 */
	private Tag detailInfo = new Tag();
	private Tag priceInfo = new Tag();
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	private ArrayList<GoodsItem> items = new ArrayList<GoodsItem>();
	/**
	 * specs alone gets no initial list, so it is null until setSpecs is called or the object is
	 * unparcelled; joinChildTexts checks for that.
	 */
	private List<GgItem> specs;

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getGoodsNo2() {
		return goodsNo2;
	}

	public void setGoodsNo2(String goodsNo2) {
		this.goodsNo2 = goodsNo2;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getShipFee() {
		return shipFee;
	}

	public void setShipFee(String shipFee) {
		this.shipFee = shipFee;
	}

	public String getTagText() {
		return tagText;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * price and labelText have no setter; within this class they change only when they are read
	 * back from a Parcel.
	 */
	public String getPrice() {
		return price;
	}

	public String getLabelText() {
		return labelText;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Tag getDetailInfo() {
		return detailInfo;
	}

	public Tag getPriceInfo() {
		return priceInfo;
	}

	/**
	 * The list getters return the stored list itself, so adding to the returned list changes this
	 * Goods.
	 */
	public List<String> getImageUrls() {
		return imageUrls;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public ArrayList<GoodsItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<GoodsItem> items) {
		this.items = items;
	}

	public void setSpecs(List<GgItem> specs) {
		this.specs = specs;
	}

	/**
	 * Joins the value texts of every spec group with spaces; "" when there are no specs.
	 */
	public String joinChildTexts() {
		StringBuilder sb = new StringBuilder();
		if (specs != null) {
			for (GgItem spec : specs) {
				for (GgChildItem child : spec.getChildren()) {
					// Spaces go only between texts: groups [["Red","Blue"],["XL"]] give "Red Blue
					// XL", while an empty text in the middle, as in ["A","","B"], gives "A  B"
					// with two spaces.
					if (sb.length() > 0)
						sb.append(' ');
					sb.append(child.getText());
				}
			}
		}
		return sb.toString();
	}

	public Goods() {
	}

	@SuppressWarnings("unchecked")
	protected Goods(Parcel in) {
		goodsNo = in.readString();
		goodsNo2 = in.readString();
		title = in.readString();
		specId = in.readString();
		category = in.readString();
		coverUrl = in.readString();
		status = in.readString();
		recommendFlag = in.readString();
		commentCount = in.readString();
		rating = in.readString();
		shipFee = in.readString();
		tagText = in.readString();
		badge = in.readString();
		description = in.readString();
		promotion = in.readString();
		originalPrice = in.readString();
		shopName = in.readString();
		deliveryNo = in.readString();
		weight = in.readString();
		sku = in.readString();
		price = in.readString();
		labelText = in.readString();
		sortOrder = in.readInt();
		detailInfo = (Tag) in.readSerializable();
		priceInfo = (Tag) in.readSerializable();
		// readStringList fills the lists already created by the field initializers instead of
		// replacing them.
		in.readStringList(imageUrls);
		in.readStringList(tags);
		// readArrayList returns a raw list, hence the suppressed unchecked warning; the class
		// loader is needed to rebuild the Serializable entries, and a list written as null comes
		// back as null.
		items = in.readArrayList(GoodsItem.class.getClassLoader());
		specs = in.readArrayList(GgItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the wire format: 22 strings, then sortOrder, the two Tags, the two
		// string lists, then items and specs.
		dest.writeString(goodsNo);
		dest.writeString(goodsNo2);
		dest.writeString(title);
		dest.writeString(specId);
		dest.writeString(category);
		dest.writeString(coverUrl);
		dest.writeString(status);
		dest.writeString(recommendFlag);
		dest.writeString(commentCount);
		dest.writeString(rating);
		dest.writeString(shipFee);
		dest.writeString(tagText);
		dest.writeString(badge);
		dest.writeString(description);
		dest.writeString(promotion);
		dest.writeString(originalPrice);
		dest.writeString(shopName);
		dest.writeString(deliveryNo);
		dest.writeString(weight);
		dest.writeString(sku);
		dest.writeString(price);
		dest.writeString(labelText);
		dest.writeInt(sortOrder);
		dest.writeSerializable(detailInfo);
		dest.writeSerializable(priceInfo);
		dest.writeStringList(imageUrls);
		dest.writeStringList(tags);
		// writeList stores each GoodsItem and GgItem entry as Serializable, so those classes and
		// GgChildItem must stay Serializable.
		dest.writeList(items);
		dest.writeList(specs);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * CREATOR must be public, static and named exactly this, because the Parcelable machinery
	 * looks it up by reflection.
	 */
	public static final Creator<Goods> CREATOR = new Creator<Goods>() {
		@Override
		public Goods createFromParcel(Parcel in) {
			return new Goods(in);
		}

		@Override
		public Goods[] newArray(int size) {
			// newArray only allocates the array; Android fills the slots when it unparcels Goods
			// arrays.
			return new Goods[size];
		}
	};
}
