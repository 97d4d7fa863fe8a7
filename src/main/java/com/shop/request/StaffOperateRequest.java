/*
 * Sends yh_sp_staff_operat with type, staff_id and power_id as attributes and bk as the text of a
 * child element. The reply passes from onResult to parseResponse, which leaves it to the base
 * class.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StaffOperateRequest extends BaseRequest {
  /**
   * The only constructor assigns all four fields, so these empty defaults are always replaced.
   */
  private String bk = "";
  private String powerId = "";
  private String staffId = "";
  private String type = "";

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "type", this.type);
    paramXmlSerializer.attribute(null, "staff_id", this.staffId);
    // The three attributes must come before startTag("bk"), because XmlSerializer adds attributes
    // to the latest open tag and rejects them once that tag has content.
    paramXmlSerializer.attribute(null, "power_id", this.powerId);
    paramXmlSerializer.startTag(null, "bk");
    // bk is written as element text rather than as an attribute.
    paramXmlSerializer.text(this.bk);
    paramXmlSerializer.endTag(null, "bk");
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_staff_operat").append(super.getPath()).toString();
  }

  public StaffOperateRequest(String type, String staffId, String powerId, String bk)
  {
    this.type = type;
    this.staffId = staffId;
    this.powerId = powerId;
    this.bk = bk;
  }

  @Override
  public void onResult(Object paramObject)
    throws Exception
  {
    parseResponse((XmlPullParser)paramObject);
  }

  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception
  {
    super.parseResponse(paramXmlPullParser);
  }
}
