/*
 * Loads a province, city and district list from a cached JSON file, flattens it into three nested
 * name lists, and shows a three-wheel picker over them. showPicker first calls loadFromFile, which
 * parses the file with CityListRequest, keeps the parsed provinces in items, and has fillData
 * rebuild the name lists. It then preselects the wheels from the current names and installs a
 * selection callback. That callback reads names from the flattened lists and ids from items at the
 * same indices, so both must keep the same order. One shared instance is reused; each showPicker
 * call replaces its listener and, after a successful load, its lists and picker.
 */
package com.utils;

import android.content.Context;

import app.util.FileUtils;
import com.bean.Category;
import com.bean.ProvinceBean;
import com.bean.Tip;
import com.shop.request.CityListRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import ui.Widget.picker.WheelPicker;

public class AddressPicker {
    static AddressPicker INSTANCE = new AddressPicker();
    /**
     * Parallel to items: provinceNames[i] is province i, cityNames[i][j] is city j of that
     * province, and districtNames[i][j] holds that city's district wheel entries.
     */
    ArrayList<String> provinceNames = new ArrayList<String>();
    ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<ArrayList<ArrayList<String>>>();
    OnAddressSelectedListener listener;
    WheelPicker picker;
    /**
     * Provinces from the last successful load; the selection callback indexes into it with the
     * wheel positions to get ids.
     */
    List<ProvinceBean> items;

    /**
     * Returns the shared instance; the field is already created when the class loads, so the null
     * branch runs only if INSTANCE was set to null.
     */
    public static AddressPicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AddressPicker();
        }
        return INSTANCE;
    }

    public interface OnAddressSelectedListener {
        public void onAddressSelected(String province, String city, String district,
                                      String provinceId, String cityId, String districtId);
    }

    /**
     * Returns false when the file cannot be read or parsed or holds no provinces, otherwise shows
     * the picker and returns true; currents is used only when it has exactly three names.
     */
    public boolean showPicker(Context context, boolean includeAll, String cityCacheName, OnAddressSelectedListener listener, String... currents) {
        this.listener = listener;
        if (!loadFromFile(includeAll, cityCacheName)) {
            return false;
        }
        // fillData always returns true, so an empty province list is caught here instead.
        if (provinceNames.size() == 0) {
            return false;
        }
        picker = new WheelPicker(context);
        picker.setData(provinceNames, cityNames, districtNames, true);
        // Each index counts the entries that come before the first exact match; for currents
        // {"A","B","C"} and provinces ["X","A"], the loop stops with indexProvince 1.
        int indexProvince = 0, indexCity = 0, indexDistrict = 0;
        if (currents != null && currents.length == 3) {
            boolean found = false;
            for (String p : provinceNames) {
                if (p != null && p.equals(currents[0])) {
                    found = true;
                    break;
                }
                indexProvince++;
            }
            // With no match the loop leaves the index equal to the list size, so it is reset to 0
            // to keep the later get calls in range; a null name never matches.
            if (!found) {
                indexProvince =0;
            }

            found = false;
            // The city search runs inside the matched province, or the first one when no province
            // matched.
            for (String c : cityNames.get(indexProvince)) {
                if (c != null && c.equals(currents[1])) {
                    found = true;
                    break;
                }
                indexCity++;
            }
            if (!found) {
                indexCity = 0;
            }

            found = false;
            for (String d : districtNames.get(indexProvince).get(indexCity)) {
                if (d != null && d.equals(currents[2])) {
                    found = true;
                    break;
                }
                indexDistrict++;
            }
            if (!found) {
                indexDistrict = 0;
            }
        }

        picker.setSelectedPosition(indexProvince, indexCity, indexDistrict);
        picker.setOnOptionSelectedListener(new WheelPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int first, int second, int third) {
                // Nothing is reported when no listener is set; ids come from the province and city
                // objects in items at the chosen positions.
                if (AddressPicker.this.listener != null) {
                    String p = provinceNames.get(first);
                    String pid = items.get(first).getValue();
                    String c = cityNames.get(first).get(second);
                    String cid = items.get(first).getCities().get(second).getId();
                    String d = districtNames.get(first).get(second).get(third);
                    // The district id is read from getTips(), one behind the displayed name when
                    // includeAll put "全部" first; "全部" and a city without tips have no id.
                    List<Tip> tips = items.get(first).getCities().get(second).getTips();
                    // With includeAll and tips [t0, t1], the wheel shows ["全部", t0, t1]; third 2
                    // maps to tips index 1 and third 0 to -1, which gives an empty id.
                    int tip = includeAll ? third - 1 : third;
                    String did = tip >= 0 && tip < tips.size() ? tips.get(tip).getId() : "";
                    // Any district whose name equals its city's name is also reported as an empty
                    // string.
                    d = d.equals(c) ? "" : d;
                    AddressPicker.this.listener.onAddressSelected(p, c, d, pid, cid, did);
                }
            }
        });
        picker.setCyclic(false);
        picker.setLinkage(true);
        picker.show();
        return true;
    }

    /**
     * Uses no "全部" entries and the default cache file.
     */
    public boolean showPicker(Context context, OnAddressSelectedListener listener, String... currents) {
        return showPicker(context, false, null, listener, currents);
    }

    /**
     * Same as above but reads the named cache file; here the cache name comes before the current
     * names.
     */
    public boolean showPicker(Context context, OnAddressSelectedListener listener, String cityCacheName, String... currents) {
        return showPicker(context, false, cityCacheName, listener, currents);
    }

    /**
     * Rebuilds all three lists from scratch in beanList order, so their indices line up with
     * items; each city gets at least one district entry, so the district wheel is never empty.
     */
    private boolean fillData(List<ProvinceBean> beanList, boolean includeAll) {
        provinceNames.clear();
        cityNames.clear();
        districtNames.clear();
        for (int i = 0; i < beanList.size(); i++) {
            String provinceName = beanList.get(i).getProvinceName();
            ProvinceBean province = beanList.get(i);
            ArrayList<ArrayList<String>> provinceDistricts = new ArrayList<ArrayList<String>>();
            ArrayList<String> provinceCities = new ArrayList<String>();
            for (int j = 0; j < province.getCities().size(); j++) {
                Category city = province.getCities().get(j);
                provinceCities.add(city.getName());
                ArrayList<String> cityDistricts = new ArrayList<String>();
                // For tips [a, b] with includeAll the entries become ["全部", a, b]; without it, [a,
                // b].
                if (city.getTips().size() > 0) {
                    if (includeAll) {
                        cityDistricts.add("全部");
                    }
                    for (int k = 0; k < city.getTips().size(); k++) {
                        Tip tip = city.getTips().get(k);
                        cityDistricts.add(tip.getName());
                    }
                } else {
                    // A city with no tips has its own name as its one district, which the
                    // selection reports as an empty district.
                    cityDistricts.add(city.getName());
                }
                provinceDistricts.add(cityDistricts);
            }
            cityNames.add(provinceCities);
            districtNames.add(provinceDistricts);
            provinceNames.add(provinceName);
        }
        return true;
    }

    /**
     * Any exception, such as a missing file or a parse failure, is printed and returns false; a
     * failure before fillData leaves the earlier lists in place.
     */
    public boolean loadFromFile(boolean includeAll, String cityCacheName){
        try {
            // With no cache name given, the file name "dq_v" under FileUtils.CACHE_DIR is used.
            File file=new File(FileUtils.CACHE_DIR+(cityCacheName==null?"dq_v":cityCacheName));
            FileInputStream input = new FileInputStream(file);
            // The buffer is sized from available() and filled with a single read before the stream
            // is closed.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String json=new String(buffer,"utf-8");
            CityListRequest request=new CityListRequest();
            request.parseFromCache(json);
            // items keeps the same list that fillData flattens, so ids and names share indices.
            items = request.getProvinces();
            return fillData(request.getProvinces(), includeAll);
        }catch (Exception e){e.printStackTrace();}
        return false;
    }
}
