/*
 * Read-only record of one banner: its name, its image address, and the click flag with the link it
 * opens. Each value is exposed only through a getter.
 */
package com.mimedor.xxzx.bean;

/**
 * Banner row of configuration/selectBanner. onclickFlag "1" opens onclickHref.
 */
public class BannerBean {

    private String bannerName;
    private String imageUrl;
    /**
     * The flag is a String, so it has to be compared with equals against "1", not as a number.
     */
    private String onclickFlag;
    private String onclickHref;

    public String getBannerName() {
        return bannerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOnclickFlag() {
        return onclickFlag;
    }

    public String getOnclickHref() {
        return onclickHref;
    }
}
