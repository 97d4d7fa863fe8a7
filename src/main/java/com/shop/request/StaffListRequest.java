/*
 * Requests a page of staff from yh_sp_staff_list and collects each staff element into an Order
 * object. The start handler reads sum from the root tag, creates a new Order at each staff tag and
 * fills its city from img text. The end handler appends the current Order when staff closes. Staff
 * data lives in Order setters: id in orderNo, date in receiveTime, power in consignee, name in
 * phone and tel in addressDetail. StaffRenameRequest relies on this when it reads orderNo and
 * writes phone.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order;
import com.bean.Session;
import net.api.ApiCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StaffListRequest extends BaseRequest {
  /**
   * Total from the root tag's sum attribute; it stays 0 if that tag never appears.
   */
  int sum;
  /**
   * Appended to at each staff end tag and never cleared.
   */
  List<Order> staffList = new ArrayList();
  Order staff;
  Session query;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    // Unlike GoodsListRequest2, no keyword or class filters are sent, only type, start_id and sum.
    paramXmlSerializer.attribute(null, "type", String.valueOf(this.query.getType()));
    paramXmlSerializer.attribute(null, "start_id", this.query.getStartId());
    paramXmlSerializer.attribute(null, "sum", String.valueOf(this.query.getPageSize()));
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_staff_list").append(super.getPath()).toString();
  }

  public StaffListRequest(Session paramSession) {
    this.query = paramSession;
  }

  @Override
  public void onStartTag(XmlPullParser paramXmlPullParser)
    throws IOException, XmlPullParserException
  {
    super.onStartTag(paramXmlPullParser);
    String str = paramXmlPullParser.getName();
    // Throws NumberFormatException when the root tag lacks a numeric sum.
    if (str.equals(ApiCodes.ROOT_TAG))
      this.sum = Integer.parseInt(paramXmlPullParser.getAttributeValue(null, "sum"));
    if (str.equals("staff")) {
      this.staff = new Order();
      this.staff.setOrderNo(paramXmlPullParser.getAttributeValue(null, "id"));
      this.staff.setReceiveTime(paramXmlPullParser.getAttributeValue(null, "date"));
      this.staff.setConsignee(paramXmlPullParser.getAttributeValue(null, "power"));
      this.staff.setPhone(paramXmlPullParser.getAttributeValue(null, "name"));
      this.staff.setAddressDetail(paramXmlPullParser.getAttributeValue(null, "tel"));
    }
    else if (str.equals("img")) {
      // The else-if means img is checked only for tags other than staff; an img before the first
      // staff tag hits a null staff.
      this.staff.setCity(paramXmlPullParser.nextText().trim());
    }
  }

  public int getSum()
  {
    return this.sum;
  }

  @Override
  public void onEndTag(XmlPullParser paramXmlPullParser)
  {
    super.onEndTag(paramXmlPullParser);
    // Adds the Order built at the matching start tag, so each staff element gives one list entry.
    if (paramXmlPullParser.getName().equals("staff"))
      this.staffList.add(this.staff);
  }

  public List<Order> getStaffList()
  {
    return this.staffList;
  }
}
