/*
 * Asks yh_staff_getlistsum for a count of new entries of the given type, sending type with sid and
 * c_s. It keeps the new_count attribute of a resp element. onResult passes the parser to
 * parseResponse, which runs the base handling first.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StaffListSumRequest extends BaseRequest {

    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser) data);
    }

    private String newCount = "";
    private String type="";
    /**
     * type is sent exactly as given in the type attribute; the constructor always replaces the
     * empty default.
     */
    public StaffListSumRequest(String type) {
        this.type=type;
    }


    public String getNewCount() {
        return newCount;
    }

    @Override
    protected String getPath() {
        return "yh_staff_getlistsum" + super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {
        super.parseResponse(xmlParser);
        if (xmlParser.getName().equals("resp")) {
            // A resp without new_count leaves newCount null rather than empty.
            newCount = xmlParser.getAttributeValue(null, "new_count");
        }
    }


    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "type", type);
    }
}
