/*
 * Loads the bundled city JSON from a raw resource and turns it into Province objects that hold
 * City lists. Callers read the text with getStringFromRaw, pass it to parseJsonCity, and can
 * flatten the result with getCityList.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;

import com.mimedor.xxzx.adapter.city.City;
import com.mimedor.xxzx.adapter.city.Province;
import com.mimedor.xxzx.common.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 省市数据：raw/city.json，格式 [{"name":"省","city":["市",...]},...]
 */
public class MySSQTool {

    public static String getStringFromRaw(Context context, int rawId) {
        // Same chunked UTF-8 read as for assets; a failed read logs and gives an empty string,
        // which parseJsonCity cannot parse and so turns into an empty list.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("MySSQTool", e.toString());
            return "";
        }
    }

    public static List<Province> parseJsonCity(String json) {
        List<Province> provinces = new ArrayList<>();
        // A JSONException, such as a missing name or city key, stops parsing and keeps the
        // provinces already built, so the result may be partial but is never null.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray cityArray = item.getJSONArray("city");
                List<City> cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    cities.add(new City(cityArray.getString(j)));
                }
                // Example: [{"name":"A","city":["x","y"]}] gives one Province A with cities x and
                // y.
                provinces.add(new Province(item.getString("name"), cities));
            }
        } catch (JSONException e) {
            LogUtil.e("MySSQTool", e.toString());
        }
        return provinces;
    }

    public static List<City> getCityList(List<Province> provinces) {
        List<City> cities = new ArrayList<>();
        for (Province province : provinces) {
            // Cities are appended province by province, in list order.
            cities.addAll(province.getCites());
        }
        return cities;
    }
}
