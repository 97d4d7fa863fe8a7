/*
 * Requests the region tree from the gg_city_alllist2_new path, sending c_s from the min SDK
 * setting, and builds it as ProvinceBean objects holding City objects holding Tip objects. parse
 * first writes the raw response text to the dq_v2 file in FileUtils.CACHE_DIR unless skipCache is
 * set, then hands it to the base parse, which drives onStartTag and onEndTag. The start-tag
 * handler creates the current province, city or district, and the end-tag handler attaches it to
 * its parent. The three cursor fields therefore rely on qx elements lying inside cs elements, and
 * cs elements inside sf elements.
 */
package com.shop.request;

import com.bean.City;
import com.bean.ProvinceBean;
import com.bean.Tip;
import com.solmerex.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.net.http.XmlHttpRequest;
import app.net.http.HttpRequest;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import app.util.FileUtils;

/**
 * Loads the full province, city and district tree. The raw response text is also written to a
 * cache file, so it can be parsed again later through parseResult.
 */
public class CityListRequest2 extends BaseRequest {
    /**
     * Holds each province in document order, added when its sf element closes. Nothing here clears
     * it, so each parse on the same instance appends to it.
     */
    List<ProvinceBean> provinces = new ArrayList<>();
    // When set, the response text is not written to the cache file
    boolean skipCache = false;

    @Override
    public HttpRequest parseResult(Object data) throws Exception {
        // Assumes data is the response String; any other type throws ClassCastException.
        return parse((String) data);
    }


    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    /**
     * Current-element cursor fields. Each is replaced when its start tag is seen and is read again
     * when its end tag arrives.
     */
    ProvinceBean province;
    City city;
    Tip district;



    @Override
    boolean isEncrypted() {
        return false;
    }

    @Override
    protected String getPath() {
        return "gg_city_alllist2_new"+super.getPath();
    }

    /**
     * Sets skipCache and never resets it, so later parse calls on this instance also skip the file
     * write.
     */
    public void parseWithoutSaving(String text) throws Exception {
        skipCache = true;
        parse(text);
    }

    @Override
    public XmlHttpRequest parse(String text) throws Exception {
        if (!skipCache) {
            // Overwrites any earlier cache file with the full text. An IOException here propagates
            // before any parsing is done.
            FileWriter fileWriter = new FileWriter(new File(FileUtils.CACHE_DIR + "dq_v2"));
            fileWriter.write(text);
            fileWriter.flush();
            fileWriter.close();
        }
        return super.parse(text);
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);
        if(parser.getName().equals("sf")){
            province = new ProvinceBean();
            province.setValue(parser.getAttributeValue(null, "id"));
            province.setProvinceName(parser.getAttributeValue(null, "name"));
        }
        if(parser.getName().equals("cs")){
            city = new City();
            city.setId(parser.getAttributeValue(null, "id"));
            city.setName(parser.getAttributeValue(null, "name"));
        }
        if(parser.getName().equals("qx")){
            district = new Tip();
            district.setId(parser.getAttributeValue(null, "id"));
            district.setName(parser.getAttributeValue(null, "name"));
        }
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if(parser.getName().equals("qx")){
            // At a qx end tag the district joins the city opened most recently. A qx outside any
            // cs would reach a null city.
            city.getTips().add(district);
        }
        if(parser.getName().equals("cs")){
            province.getCities().add(city);
        }
        if(parser.getName().equals("sf")){
            provinces.add(province);
        }
    }
}
