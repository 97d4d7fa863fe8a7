/*
 * Downloads the whole province, city and district tree as plain XML and builds ProvinceBean,
 * Category and Tip objects from it. Every fresh reply is first written to a cache file, and
 * parseFromCache feeds cached text back through the same parse without rewriting the file. Start
 * tags create the current province, city or district in shared fields, and the matching end tags
 * attach them to their parent, so the nesting order sf, cs, qx matters.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Category;
import com.bean.ProvinceBean;
import com.bean.Tip;

import app.util.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CityListRequest extends BaseRequest {
	List<ProvinceBean> provinces;

	ProvinceBean currentProvince;
	Category currentCity;
	Tip currentDistrict;

	/**
	 * Filled from the root tag's dq_v attribute; stays empty if no root tag is seen and becomes
	 * null if the attribute is missing.
	 */
	String dqVersion = "";

	public CityListRequest() {
		provinces = new ArrayList<ProvinceBean>();
	}

	/**
	 * Once set by parseFromCache it is never reset, so later parse calls on this instance also
	 * skip the cache write.
	 */
	boolean skipCacheWrite = false;

	@Override
	boolean isEncrypted() {
		return false;
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist_new" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		super.writeBody(xml);

		// Only c_s is sent here, without the sid that most other requests add.
		xml.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
	}

	@Override
	public app.net.http.HttpRequest parseResult(Object o) throws Exception {
		return parse((String) o);
	}

	public void parseFromCache(String s) throws Exception {
		skipCacheWrite = true;
		parse(s);
	}

	@Override
	public app.net.http.XmlHttpRequest parse(String text) throws Exception {
		// keep a copy of the fresh response for later offline parsing
		if (!skipCacheWrite) {
			// Each write replaces the previous cache file.
			FileWriter fw = new FileWriter(new File(FileUtils.CACHE_DIR + "dq_v"));
			fw.write(text);
			fw.flush();
			fw.close();
		}


		return super.parse(text);
	}

	@Override
	public void onStartTag(XmlPullParser xml) throws IOException, XmlPullParserException {
		super.onStartTag(xml);
		if (xml.getName().equals(net.api.ApiCodes.ROOT_TAG)) {
			dqVersion = xml.getAttributeValue(null, "dq_v");
		}
		if (xml.getName().equals("sf")) {
			currentProvince = new ProvinceBean();
			currentProvince.setValue(xml.getAttributeValue(null, "id"));
			currentProvince.setProvinceName(xml.getAttributeValue(null, "name"));
		}

		if (xml.getName().equals("cs")) {
			currentCity = new Category();
			currentCity.setValue(xml.getAttributeValue(null, "id"));
			currentCity.setName(xml.getAttributeValue(null, "name"));
		}
		if (xml.getName().equals("qx")) {
			currentDistrict = new Tip();
			currentDistrict.setValue(xml.getAttributeValue(null, "id"));
			currentDistrict.setName(xml.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser xml) {
		super.onEndTag(xml);

		if (xml.getName().equals("qx")) {
			currentCity.getTips().add(currentDistrict);
		}

		if (xml.getName().equals("cs")) {
			currentProvince.getCities().add(currentCity);
		}

		if (xml.getName().equals("sf")) {
			provinces.add(currentProvince);
		}
	}

	public String getDqVersion() {
		return dqVersion;
	}

	public List<ProvinceBean> getProvinces() {
		return provinces;
	}

}
