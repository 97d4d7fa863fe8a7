package com.shop.request;

import static com.ixdavik.ViewTypes.TYPE_FIVE;
import static com.ixdavik.ViewTypes.TYPE_FOUR;
import static com.ixdavik.ViewTypes.TYPE_ONE;
import static com.ixdavik.ViewTypes.TYPE_THREE;
import static com.ixdavik.ViewTypes.TYPE_TWO;

import android.util.Xml;

import com.Application;
import com.solmerex.AppConfig;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.cj.device.DeviceInfo;
import app.util.FileUtil;
import app.util.Logger;
import app.util.RsaUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Turns each request into an XML body and each reply back into parsed events. getBody opens a req
 * root, lets writeBody add subclass attributes, logs the XML and, when isEncrypted is true,
 * RSA-encrypts it with the app public key; parse reverses this with the private key before the
 * superclass parses. getUrl joins the device base URL with getPath, which subclasses prefix onto
 * "_1_0.do", and getHeaders adds the session id.
 */
public abstract class BaseRequest extends app.net.http.XmlHttpRequest {

    @Override
    public void onResult(Object o) throws Exception {
        // The result must be an XmlPullParser; any other type throws ClassCastException here.
        parseResponse((XmlPullParser) o);
    }

    @Override
    public app.net.http.HttpRequest parseResult(Object o) throws Exception {
        return parse((String) o);
    }

    public BaseRequest() {

    }

    /**
     * Subclasses in this package override it to false, as CityListRequest does, to send and
     * receive plain XML.
     */
    boolean isEncrypted() {
        return true;
    }

    /**
     * Empty so subclasses can always call super first.
     */
    @Override
    public void onStartTag(XmlPullParser pull) throws IOException, XmlPullParserException {

    }

    public void parseResponse(XmlPullParser pull) throws Exception {
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String getContentType() {
        return "application/xml";
    }

    @Override
    public RequestParams getParams() {
        // No form parameters are supplied; the request content is the XML from getBody.
        return null;
    }

    @Override
    public String getUrl() {
        // For BrandListRequest this is the base URL followed by "yh_goods_brand_1_0.do".
        return DeviceInfo.getInstance().getBaseUrl() + getPath();
    }

    @Override
    protected String getPath() {
        return "_1_0.do";
    }


    /**
     * Runs while the req start tag is still open, so subclasses add attributes to req; an
     * attribute written after a child element is refused by the serializer.
     */
    protected void writeBody(XmlSerializer xml) throws Exception {

    }

    @Override
    public app.net.http.XmlHttpRequest parse(String text) throws Exception {
        // Mirrors getBody: decode the text to bytes, RSA-decrypt with the private key, and read
        // the result as UTF-8.
        if (isEncrypted()) {
            Logger.getInstance().log(new String(RsaUtil.decryptByPrivateKey(FileUtil.decodeToBytes(text),
                    ((Application) Application.getInstance()).getPrivateKey()), "utf-8"));
            return super.parse(new String(RsaUtil.decryptByPrivateKey(FileUtil.decodeToBytes(text),
                    ((Application) Application.getInstance()).getPrivateKey()), "utf-8"));
        } else {
            return super.parse(text);
        }

    }

    @Override
    public String getBody() {
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String body = null;
        try {
            xml.setOutput(writer);

            // Writes a UTF-8 prolog marked standalone.
            xml.startDocument("UTF-8", true);

            xml.startTag(null, "req");

            writeBody(xml);

            xml.endTag(null, "req");

            xml.endDocument();

            Logger.getInstance().log(writer.toString());

            // The encrypted bytes are turned into text by FileUtil.encodeToString, which parse
            // undoes with decodeToBytes.
            if (isEncrypted()) {
                body = FileUtil.encodeToString(RsaUtil.encryptByPublicKey(writer.toString().getBytes("utf-8"),
                        ((Application) Application.getInstance()).getPublicKey()));
            } else {
                body = writer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent: the sender reports the error instead of posting unfinished XML.
            throw new IllegalStateException(e);
        }
        return body;
    }

    @Override
    public Header[] getHeaders() {
        // The sid goes both in this header and, for most subclasses, as a body attribute.
        addHeader("Session", AppConfig.getInstance2().getSid());
        return super.getHeaders();
    }

    /**
     * Only exact pixel pairs match: 750x1334 gives TYPE_FOUR, while 1080x1920 matches nothing and
     * keeps the TYPE_THREE default.
     */
    public int getScreenType() {
        int type = TYPE_THREE;
        int width = AppConfig.getInstance2().getScreenWidth();
        int height = AppConfig.getInstance2().getScreenHeight();
        if (width == 640 && height == 960) {
            type = TYPE_ONE;
        } else if (width == 640 && height == 1136) {
            type = TYPE_TWO;
        } else if (width == 720 && height == 1280) {
            type = TYPE_THREE;
        } else if (width == 750 && height == 1334) {
            type = TYPE_FOUR;
        } else if (width == 640 && height == 960) {
            type = TYPE_FIVE;
        }
        return type;
    }
}
