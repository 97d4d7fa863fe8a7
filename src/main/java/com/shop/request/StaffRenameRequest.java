/*
 * Sends yh_sp_staff_change_name with a new name and the staff id taken from an Order's orderNo,
 * the field StaffListRequest fills from id. getUpdatedOrder then writes the new name into the same
 * Order's phone field, where StaffListRequest keeps staff names, and returns that Order.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order;

import org.xmlpull.v1.XmlSerializer;

public class StaffRenameRequest extends BaseRequest {
  private Order order;
  private String staffName = "";

  /**
   * Changes the Order passed in; calling it before the request succeeds shows the new name locally
   * anyway.
   */
  public Order getUpdatedOrder() {
    this.order.setPhone(this.staffName);
    return this.order;
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_staff_change_name").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "name", this.staffName);
    paramXmlSerializer.attribute(null, "staff_id", this.order.getOrderNo());
  }

  public StaffRenameRequest(Order order, String staffName) {
    this.order = order;
    this.staffName = staffName;
  }
}
