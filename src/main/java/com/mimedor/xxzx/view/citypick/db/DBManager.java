package com.mimedor.xxzx.view.citypick.db;

import android.content.Context;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.city.Province;
import com.mimedor.xxzx.utils.MySSQTool;
import com.mimedor.xxzx.view.citypick.model.City;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * City source of the picker: the cities of res/raw/city.json, each with its pinyin initial,
 * sorted by initial and then in Chinese (pinyin) order.
 */
public class DBManager {

    /** First characters of each pinyin initial in Chinese collation order, and the initials. */
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private final Collator mCollator = Collator.getInstance(Locale.CHINA);
    private final List<City> mCities = new ArrayList<>();

    public DBManager(Context context) {
        String json = MySSQTool.getStringFromRaw(context, R.raw.city);
        for (Province province : MySSQTool.parseJsonCity(json)) {
            for (com.mimedor.xxzx.adapter.city.City city : province.getCites()) {
                String name = city.getCityName();
                mCities.add(new City(name, province.getProvinceName(), initial(name), ""));
            }
        }
        Collections.sort(mCities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                String sa = a.getSection(), sb = b.getSection();
                // "#" (no initial) goes last, as on the index bar.
                if (!sa.equals(sb)) return sa.equals("#") ? 1 : sb.equals("#") ? -1 : sa.compareTo(sb);
                return mCollator.compare(a.getName(), b.getName());
            }
        });
    }

    private String initial(String name) {
        if (name == null || name.isEmpty()) return "#";
        String first = name.substring(0, 1);
        char c = Character.toUpperCase(first.charAt(0));
        if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        if (c < 0x4E00 || c > 0x9FA5) return "#";
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (mCollator.compare(first, BOUNDARIES.substring(i, i + 1)) >= 0) {
                return INITIALS.substring(i, i + 1);
            }
        }
        return "#";
    }

    /** A new list, which the caller may change. */
    public List<City> getAllCities() {
        return new ArrayList<>(mCities);
    }

    /** Cities whose name contains the keyword, or whose initial is the keyword. */
    public List<City> searchCity(String keyword) {
        List<City> result = new ArrayList<>();
        for (City city : mCities) {
            if (city.getName().contains(keyword) || city.getSection().equalsIgnoreCase(keyword)) {
                result.add(city);
            }
        }
        return result;
    }
}
