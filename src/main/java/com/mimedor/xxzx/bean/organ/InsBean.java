/*
 * Holds the full record of one institution for display. It covers contact and location text, a
 * price, descriptive fields, map coordinates, a distance and a list of image addresses. There are
 * no setters, so a changed institution means a new object. Flags and dates are kept as server
 * strings and are not parsed here.
 */
package com.mimedor.xxzx.bean.organ;

import java.io.Serializable;
import java.util.List;

/**
 * Institution. Passed as an Intent extra. isSign is "Y" or "N".
 */
public class InsBean implements Serializable {

    private int insId;
    private String insName;
    private String insCover;
    private String insDesc;
    private String insPhone;
    private String insAddress;
    private String insCity;
    private String insArea;
    private String insNature;
    /**
     * The price is a whole number. A missing value stays 0.
     */
    private int insPrice;
    private String insWebsite;
    private String insDetail;
    private String isSign;
    private String establishDate;
    private String courseDir;
    private String courseTime;
    private String enrollAge;
    /**
     * latitude and longitude are primitive doubles, so a missing coordinate reads as 0.0 and not
     * as absent. A caller cannot tell a real 0.0 from a missing one.
     */
    private double latitude;
    private double longitude;
    /**
     * The distance is kept as text, so any sorting or arithmetic on it needs parsing first.
     */
    private String distance;
    /**
     * For the object to go through Java serialization, the list object held here must itself be
     * serializable, as ArrayList is.
     */
    private List<String> images;

    public int getInsId() {
        return insId;
    }

    public String getInsName() {
        return insName;
    }

    public String getInsCover() {
        return insCover;
    }

    public String getInsDesc() {
        return insDesc;
    }

    public String getInsPhone() {
        return insPhone;
    }

    public String getInsAddress() {
        return insAddress;
    }

    public String getInsCity() {
        return insCity;
    }

    public String getInsArea() {
        return insArea;
    }

    public String getInsNature() {
        return insNature;
    }

    public int getInsPrice() {
        return insPrice;
    }

    public String getInsWebsite() {
        return insWebsite;
    }

    public String getInsDetail() {
        return insDetail;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    public String getCourseDir() {
        return courseDir;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getEnrollAge() {
        return enrollAge;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getImages() {
        return images;
    }
}
