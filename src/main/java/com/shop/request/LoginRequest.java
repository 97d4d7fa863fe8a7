/*
 * Logs in with a phone and password and turns the response into one OrderDetail. The constructor
 * stores the credentials on shopInfo, writeBody reads them back together with device and app
 * values from AppConfig, and onStartTag fills the same object from the shop tag and its child
 * tags. The root tag's sid attribute is saved into AppConfig, and the other requests in this
 * package read it back as their sid attribute.
 */
package com.shop.request;

import android.text.TextUtils;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;
import net.api.ApiCodes;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class LoginRequest extends BaseRequest {

    /**
     * Holds both the request credentials and the parsed result; the phone set in the constructor
     * is replaced by the tel attribute once a shop tag is parsed.
     */
    OrderDetail shopInfo = new OrderDetail();

    public LoginRequest(String tel, String pwd) {
        shopInfo.setPhone(tel);
        shopInfo.setPassword(pwd);
    }

    @Override
    protected String getPath() {
        return "yh_login" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "ch_id", AppConfig.getInstance2().getChannel());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "user_tel", shopInfo.getPhone());
        serializer.attribute(null, "s_v", String.valueOf(getScreenType()));
        serializer.attribute(null, "c_v", AppConfig.getInstance2().getBaseUrl());
        serializer.attribute(null, "user_pwd", shopInfo.getPassword());
        serializer.attribute(null, "ua", AppConfig.getInstance2().getModel());
        serializer.attribute(null, "imei", AppConfig.getInstance2().getDeviceId());

    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        if (parser.getName().equals(ApiCodes.ROOT_TAG)) {
            // A root tag without a sid attribute stores null.
            AppConfig.getInstance2().setSid(parser.getAttributeValue(null, "sid"));
        }
        if (parser.getName().equals("shop")) {
            shopInfo.setId(
                    parser.getAttributeValue(null, "user_id"));
            shopInfo.setShopName(parser.getAttributeValue(null, "name"));
            shopInfo.setPhone(parser.getAttributeValue(null, "tel"));
            shopInfo.setInStatus(parser.getAttributeValue(null, "inStatus"));
            shopInfo.setStartTime(parser.getAttributeValue(null, "start_time"));
            shopInfo.setEndTime(parser.getAttributeValue(null, "end_time"));
            shopInfo.setBrand(parser.getAttributeValue(null, "brand"));
            // show_price and power are applied only when present and non-empty, so otherwise the
            // defaults of shopInfo stay; a non-numeric power still throws NumberFormatException.
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "show_price"))) {
                shopInfo.setShowPrice(parser.getAttributeValue(null, "show_price"));
            }
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "power"))) {
                shopInfo.setPower(Integer.parseInt(parser.getAttributeValue(null, "power")));
            }

            shopInfo.setLevel(parser.getAttributeValue(null, "level"));
            // getCategory, getConfig, getLocation, getRegion and getUser are dereferenced
            // directly, so a fresh OrderDetail must already hold these nested objects.
            shopInfo.getCategory().setName(parser.getAttributeValue(null, "cls"));
            shopInfo.setPtKd(parser.getAttributeValue(null, "pt_kd"));
            shopInfo.setCssKd(parser.getAttributeValue(null, "css_kd"));
            shopInfo.setMyImId(parser.getAttributeValue(null, "myim_id"));
            shopInfo.setContactName(parser.getAttributeValue(null, "kefu"));
            shopInfo.setContactPhone(parser.getAttributeValue(null, "kefu_tel"));

            // These attributes of the shop tag go to the nested config object rather than to
            // shopInfo itself.
            shopInfo.getConfig().setAuthType(parser.getAttributeValue(null, "type"));
            shopInfo.getConfig().setArea(parser.getAttributeValue(null, "area"));
            shopInfo.getConfig().setPrincipalName(parser.getAttributeValue(null, "fzr"));
            shopInfo.getConfig().setPrincipalId(parser.getAttributeValue(null, "fzr_id"));
            shopInfo.getConfig().setPrincipalPhone(parser.getAttributeValue(null, "fzr_tel"));
            shopInfo.getConfig().setCompanyName(parser.getAttributeValue(null, "gs"));
            shopInfo.getConfig().setLicenseNo(parser.getAttributeValue(null, "yyzz"));
            shopInfo.getConfig().setStatus(parser.getAttributeValue(null, "status"));
            shopInfo.getConfig().setBzjStatus(parser.getAttributeValue(null, "bzj_status"));

            shopInfo.setInDate(parser.getAttributeValue(null, "inDate"));
            shopInfo.setDiscount(parser.getAttributeValue(null, "discount"));

        } else if (parser.getName().equals("sign")) {
            shopInfo.setSignature(parser.nextText().trim());
        } else if (parser.getName().equals("img")) {
            // without a user entry the image belongs to the shop, otherwise to the user
            if (shopInfo.getUser().id.isEmpty()) {
                // This depends on document order: the image goes to the user avatar only if a user
                // tag was parsed before the img tag, and an img that comes first is taken as the
                // logo.
                shopInfo.setLogo(parser.nextText().trim());
            } else {
                shopInfo.getUser().avatar = parser.nextText().trim();
            }
        } else if (parser.getName().equals("xc_img")) {
            shopInfo.setShopImage(parser.nextText().trim());
        } else if (parser.getName().equals("img1")) {
            // img1 to img4 carry document image urls for the config, each stored as trimmed text.
            shopInfo.getConfig().setIdFrontUrl(parser.nextText().trim());
        } else if (parser.getName().equals("img2")) {
            shopInfo.getConfig().setIdBackUrl(parser.nextText().trim());
        } else if (parser.getName().equals("img3")) {
            shopInfo.getConfig().setHandleIdcardUrl(parser.nextText().trim());
        } else if (parser.getName().equals("img4")) {
            shopInfo.getConfig().setLicenseUrl(parser.nextText().trim());
        } else if (parser.getName().equals("bk")) {
            shopInfo.getConfig().setRejectReason(parser.nextText().trim());
        } else if (parser.getName().equals("bzj_bk")) {
            shopInfo.getConfig().setBzjBk(parser.nextText().trim());
        } else if (parser.getName().equals("addr")) {
            // Latitude and longitude are read before nextText, because nextText moves the parser
            // to the end tag, where the start tag's attributes can no longer be read. Each
            // coordinate is set only when present, and a non-numeric value throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "latitude"))) {
                shopInfo.getLocation().setLatitude(Double.parseDouble(parser.getAttributeValue(null, "latitude")));
            }
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "longitude"))) {
                shopInfo.getLocation().setLongitude(Double.parseDouble(parser.getAttributeValue(null, "longitude")));
            }

            shopInfo.getLocation().setAddress(parser.nextText().trim());
        } else if (parser.getName().equals("css")) {
            // The county attribute is stored as the district.
            shopInfo.getRegion().setProvince(parser.getAttributeValue(null, "province"));
            shopInfo.getRegion().setCity(parser.getAttributeValue(null, "city"));
            shopInfo.getRegion().setDistrict(parser.getAttributeValue(null, "county"));
        } else if (parser.getName().equals("user")) {
            // The user fields are public and assigned directly, and any missing attribute becomes
            // null.
            shopInfo.getUser().id = parser.getAttributeValue(null, "id");
            shopInfo.getUser().name = parser.getAttributeValue(null, "name");
            shopInfo.getUser().sign = parser.getAttributeValue(null, "sign");
            shopInfo.getUser().tel = parser.getAttributeValue(null, "tel");
            shopInfo.getUser().type = parser.getAttributeValue(null, "type");
        }
    }

    /**
     * Returns the same object that parsing filled, so it is complete only after the response has
     * been read.
     */
    public OrderDetail getShopInfo() {
        return shopInfo;
    }

}
