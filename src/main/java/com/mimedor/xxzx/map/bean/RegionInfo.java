package com.mimedor.xxzx.map.bean;

/**
 * Current or chosen location. GDLocationUtil fills it and stores it as Gson JSON.
 */
public class RegionInfo {

    public String areaId;
    public String areaName;
    public String title;
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "RegionInfo{areaId=" + areaId + ", areaName=" + areaName + ", title=" + title
                + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
