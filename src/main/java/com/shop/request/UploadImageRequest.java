/*
 * Uploads one image file to yh_uploadimg along with a small XML body naming the image id.
 * getParamHeaders adds the byte lengths of that XML and of the file as xmllen and imglen before
 * the base builds the headers. The reply's root tag supplies the image url and imgParam, read back
 * through the getters.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import net.api.ApiCodes;
import app.util.FileUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Uploads an image as a multipart body; imagePath is passed to FileUtils.readBytes.
 */
public class UploadImageRequest extends BaseRequest {
  /**
   * Empty until a reply's root tag sets it, and null afterwards if the reply lacks img.
   */
  String imageUrl = "";
  String imagePath = "";
  String mimeType;
  String fileName;
  String imageParam = "";
  String imageId;

  public UploadImageRequest(String imageId, String imagePath) {
    this.imageId = imageId;
    this.imagePath = imagePath;
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "id", this.imageId);
  }

  @Override
  public cz.msebera.android.httpclient.Header[] getParamHeaders() {
    // Report the byte lengths of the XML part and the image part
    try {
      // getBytes() uses the platform default charset, so the length counts those bytes. If getXml
      // throws, the trace is printed and xmllen is left out, while imglen is still added.
      addParam("xmllen", String.valueOf(getXml().getBytes().length));
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    // getImageBytes reads the file again on each call, so it is read twice here. A null result is
    // sent as 0, and a 2048-byte file gives "2048".
    addParam("imglen", String.valueOf(getImageBytes() == null ? 0 : getImageBytes().length));

    // Called last, so both params are already added when the base builds its headers.
    return super.getParamHeaders();
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_uploadimg").append(super.getPath()).toString();
  }

  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception
  {
    // Only the root tag is read, and only when the parser is on it.
    if (paramXmlPullParser.getName().equals(ApiCodes.ROOT_TAG)) {
      this.imageUrl = paramXmlPullParser.getAttributeValue(null, "img");
      this.imageParam = paramXmlPullParser.getAttributeValue(null, "imgParam");
    }
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public String getImageParam() {
    return this.imageParam;
  }

  @Override
  public byte[] getImageBytes() {
    // Nothing is cached: each call goes back to FileUtils, so the file has to stay at imagePath
    // until the upload is sent.
    return FileUtils.readBytes(this.imagePath);

  }

  @Override
  public void onResult(Object paramObject)
    throws Exception
  {
    parseResponse((XmlPullParser) paramObject);
  }
}
