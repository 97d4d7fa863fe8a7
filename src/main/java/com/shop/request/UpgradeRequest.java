/*
 * Asks gg_upgrade whether a newer client exists and records the answer. writeBody sends ch_id,
 * c_s, ua, c_v and a fixed clent_type, with no sid. onResult passes the parser to parseResponse,
 * which looks only at the tag the parser is on. The root tag gives dq_v and dq2_v, upgrade fills
 * upgradeType and the DownloadInfo, and s_img gives a trimmed text. Each field keeps its default
 * when its tag is absent.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import net.api.ApiCodes;
import core.download.bean.DownloadInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class UpgradeRequest extends BaseRequest {
  String shopImg = "";
  String dqVersion = "";
  String dq2Version = "";
  /**
   * Created in the constructor, so getUpgradeInfo never returns null, though its fields stay unset
   * when no upgrade tag is parsed.
   */
  DownloadInfo upgradeInfo;
  /** 0 no update, 1 an optional update, 2 a forced update (UpgradeChecker). */
  public String upgradeType = "0";

  public String getShopImg() {
    return this.shopImg;
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "ch_id", AppConfig.getInstance2().getChannel());
    paramXmlSerializer.attribute(null, "c_s",
      String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "ua", AppConfig.getInstance2().getModel());
    paramXmlSerializer.attribute(null, "c_v", AppConfig.getInstance2().getBaseUrl());
    // A constant "2", not taken from AppConfig.
    paramXmlSerializer.attribute(null, "clent_type", "2");
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("gg_upgrade").append(super.getPath()).toString();
  }

  public DownloadInfo getUpgradeInfo() {
    return this.upgradeInfo;
  }

  public UpgradeRequest() {
    this.upgradeInfo = new DownloadInfo();
  }

  @Override
  public void onResult(Object paramObject)
    throws Exception
  {
    parseResponse((XmlPullParser) paramObject);
  }

  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception
  {
    // Separate ifs on the current name; a tag has a single name, so one call handles at most one
    // of them.
    if (paramXmlPullParser.getName().equals(ApiCodes.ROOT_TAG)) {
      this.dqVersion = paramXmlPullParser.getAttributeValue(null, "dq_v");
      this.dq2Version = paramXmlPullParser.getAttributeValue(null, "dq2_v");
    }
    if (paramXmlPullParser.getName().equals("upgrade")) {
      // Replaces the default "0" with whatever type holds, or null if the attribute is missing.
      this.upgradeType = paramXmlPullParser.getAttributeValue(null, "type");
      this.upgradeInfo.setDescription(paramXmlPullParser.getAttributeValue(null, "des"));
      this.upgradeInfo.setUrl(paramXmlPullParser.getAttributeValue(null, "url"));
      // Long.parseLong throws NumberFormatException when size is missing or not numeric, leaving
      // description and url already set but savePath unset.
      this.upgradeInfo.setSize(Long.parseLong(paramXmlPullParser.getAttributeValue(null, "size")));
      // savePath is always the relative "temp", whatever the server sends.
      this.upgradeInfo.setSavePath("temp");
    }
    // nextText moves the parser to the end tag of s_img, and the text is trimmed of surrounding
    // whitespace.
    if (paramXmlPullParser.getName().equals("s_img"))
      this.shopImg = paramXmlPullParser.nextText().trim();
  }

  public String getDqVersion() {
    return this.dqVersion;
  }

  public String getDq2Version() {
    return this.dq2Version;
  }
}
