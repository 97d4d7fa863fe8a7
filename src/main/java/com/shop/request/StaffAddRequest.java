/*
 * Sends yh_sp_staff_add with a staff name and phone number after sid and c_s. The reply goes from
 * onResult to parseResponse, whose body is empty, so no response data is kept from this path.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StaffAddRequest extends BaseRequest {
  String staffName;
  String staffTel;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "staff_name", this.staffName);
    paramXmlSerializer.attribute(null, "staff_tel", this.staffTel);
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_staff_add").append(super.getPath()).toString();
  }

  /**
   * The parameters are name first, then phone; the order of the two assignments has no effect.
   */
  public StaffAddRequest(String staffName, String staffTel) {
    this.staffTel = staffTel;
    this.staffName = staffName;
  }

  @Override
  public void onResult(Object paramObject)
    throws Exception
  {
    parseResponse((XmlPullParser)paramObject);
  }

  /**
   * Unlike GoodsAddRequest, this override does not call super.parseResponse, so nothing the base
   * would read from the reply is read here.
   */
  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception
  {
  }
}
