/*
 * Loads the shop profile from yh_get_shopinfo and fills one OrderDetail with it. The constructor
 * seeds phone and remark, but a shop element later overwrites the phone with its tel attribute.
 * onStartTag routes each element by name into the shop record or its nested category, config,
 * location, region and user parts. The sign, img, xc_img, bk and addr elements read their text
 * with nextText. Element order matters for img: it goes to the logo until a user element has set a
 * non-empty id, and to the user's avatar after that.
 */
package com.shop.request;

import android.text.TextUtils;

import com.solmerex.AppConfig;

import java.io.IOException;

import net.api.ApiCodes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ShopInfoRequest extends BaseRequest {
    com.bean.OrderDetail shopInfo=new com.bean.OrderDetail();
    public ShopInfoRequest(String tel,String remark){
        // tel and remark are stored only in shopInfo; writeBody does not send them.
        shopInfo.setPhone(tel);
        shopInfo.setRemark(remark);
    }
    public com.bean.OrderDetail getShopInfo() {
        return shopInfo;
    }

    @Override
    protected String getPath() {
        return "yh_get_shopinfo"+super.getPath();
    }
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }
    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Does not call super.onStartTag. The session tag is handled here, and its sid
        // replaces the global session id.
        if(parser.getName().equals(ApiCodes.SESSION_TAG)){
            AppConfig.getInstance2().setSid(parser.getAttributeValue(null,"sid"));
        }
        if(parser.getName().equals("shop")){
            shopInfo.setId(parser.getAttributeValue(null,"id"));
            shopInfo.setShopName(parser.getAttributeValue(null,"name"));
            shopInfo.setPhone(parser.getAttributeValue(null,"tel"));
            shopInfo.setInStatus(parser.getAttributeValue(null,"inStatus"));
            shopInfo.setInDate(parser.getAttributeValue(null, "inDate"));
            shopInfo.setBrand(parser.getAttributeValue(null, "brand"));
            // show_price and power keep their prior values when the attribute is missing or empty.
            // A non-integer power throws NumberFormatException and stops parsing.
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "show_price"))) {
                shopInfo.setShowPrice(parser.getAttributeValue(null, "show_price"));
            }
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "power"))) {

                shopInfo.setPower(Integer.parseInt(parser.getAttributeValue(null, "power")));
            }
            // The remaining attributes are copied as they are, so any that are absent become null.
            shopInfo.getCategory().setName(parser.getAttributeValue(null, "cls"));
            shopInfo.setContactName(parser.getAttributeValue(null, "kefu"));
            shopInfo.setContactPhone(parser.getAttributeValue(null, "kefu_tel"));
            shopInfo.getConfig().setAuthType(parser.getAttributeValue(null, "type"));
            shopInfo.getConfig().setArea(parser.getAttributeValue(null, "area"));
            shopInfo.getConfig().setPrincipalName(parser.getAttributeValue(null, "fzr"));
            shopInfo.getConfig().setPrincipalId(parser.getAttributeValue(null, "fzr_id"));
            shopInfo.getConfig().setPrincipalPhone(parser.getAttributeValue(null, "fzr_tel"));
            shopInfo.getConfig().setStatus(parser.getAttributeValue(null, "status"));
        }else if(parser.getName().equals("sign")){
            shopInfo.setSignature(parser.nextText().trim());
        }else if(parser.getName().equals("img")){
            // Before a user element has been read, the image belongs to the shop
            if(shopInfo.getUser().id.isEmpty())
                shopInfo.setLogo(parser.nextText().trim());
            else
                shopInfo.getUser().avatar = parser.nextText().trim();
        }else if(parser.getName().equals("xc_img")){
            // xc_img fills a separate shop image, distinct from the logo taken from img.
            shopInfo.setShopImage(parser.nextText().trim());
        }else if(parser.getName().equals("bk")){
            shopInfo.getConfig().setRejectReason(parser.nextText().trim());
        }else if(parser.getName().equals("addr")){
            // Latitude and longitude are parsed only when present, and a non-numeric value throws
            // NumberFormatException. Both are read before nextText, because nextText moves the
            // parser to the end tag.
            if(!TextUtils.isEmpty(parser.getAttributeValue(null,"latitude"))) {
                shopInfo.getLocation().setLatitude(Double.parseDouble(parser.getAttributeValue(null,"latitude")));
            }
            if(!TextUtils.isEmpty(parser.getAttributeValue(null,"longitude"))){
                shopInfo.getLocation().setLongitude(Double.parseDouble(parser.getAttributeValue(null,"longitude")));
            }
            shopInfo.getLocation().setAddress(parser.nextText().trim());
        }else if(parser.getName().equals("css")){
            // The county attribute is stored as the district.
            shopInfo.getRegion().setProvince(parser.getAttributeValue(null,"province"));
            shopInfo.getRegion().setCity(parser.getAttributeValue(null,"city"));
            shopInfo.getRegion().setDistrict(parser.getAttributeValue(null,"county"));
        }else if(parser.getName().equals("count")){
            shopInfo.setStaffCount(parser.getAttributeValue(null,"staff_count"));
            shopInfo.setFriendCount(parser.getAttributeValue(null,"friend_count"));
        }else if(parser.getName().equals("user")){
            // Setting the user id here changes where any later img text goes.
            shopInfo.getUser().id = parser.getAttributeValue(null, "id");
            shopInfo.getUser().name = parser.getAttributeValue(null, "name");
            shopInfo.getUser().sign = parser.getAttributeValue(null, "sign");
            shopInfo.getUser().tel = parser.getAttributeValue(null, "tel");
            shopInfo.getUser().type = parser.getAttributeValue(null, "type");
        }
    }
}
