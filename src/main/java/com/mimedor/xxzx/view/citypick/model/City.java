package com.mimedor.xxzx.view.citypick.model;

/**
 * A city of the picker. pinyin holds the initial letter the list is sorted and indexed by, or a
 * whole section title for the special rows.
 */
public class City {

    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }

    /**
     * Section title: the upper-case initial, the special title, or "#" when there is none.
     */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty()) return "#";
        char c = pinyin.charAt(0);
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') return String.valueOf(Character.toUpperCase(c));
        return pinyin;
    }
}
