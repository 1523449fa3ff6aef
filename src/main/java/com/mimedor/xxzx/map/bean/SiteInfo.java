package com.mimedor.xxzx.map.bean;

/**
 * A named map point.
 */
public class SiteInfo {

    public String name;
    public double latitude;
    public double longitude;
}
