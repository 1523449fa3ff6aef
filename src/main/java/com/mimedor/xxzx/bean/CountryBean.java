/*
 * Mutable data holder for one record: private fields, each with a plain getter and setter, plus a
 * toString that prints a few of them. No method checks or converts its input, so each setter
 * stores exactly what it is given and each getter returns it unchanged. Most fields are typed
 * Object, so any value, including null, can be stored, and callers must cast on read.
 */
package com.mimedor.xxzx.bean;

import java.util.List;

public class CountryBean {

    /**
     * Object-typed fields start as null and stay null until their setter runs; nothing here checks
     * what type is stored.
     */
    private Object createTime;
    private Object insId;
    private Object insName;
    private Object insCover;
    private Object insDesc;
    private Object insPhone;
    private Object insAddress;
    /**
     * insCity is the only String field; like the Object fields, it is null until set.
     */
    private String insCity;
    /**
     * longitude and latitude are int, so they hold whole numbers only and read as 0 until set; a
     * caller holding a value such as 12.7 must convert it before it can be stored here.
     */
    private int longitude;
    private int latitude;
    private Object insPrice;
    /**
     * An int score that was never set reads as 0, the same as a stored 0.
     */
    private int insScore;
    private Object insWebsite;
    private Object insNature;
    private Object insArea;
    private Object isSign;
    private Object insDetail;
    private Object establishDate;
    private Object status;
    private Object top;
    private Object teacherCount;
    private Object enrollAge;
    private Object courseDir;
    private Object courseTime;
    private int distance;
    /**
     * With the wildcard element type, a list of any element type can be set, but nothing except
     * null can be added through the List<?> reference.
     */
    private List<?> images;

    @Override
    public String toString() {
        return "CountryBean{" +
                "insCity='" + insCity + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", insScore=" + insScore +
                '}';
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getInsId() {
        return insId;
    }

    public void setInsId(Object insId) {
        this.insId = insId;
    }

    public Object getInsName() {
        return insName;
    }

    public void setInsName(Object insName) {
        this.insName = insName;
    }

    public Object getInsCover() {
        return insCover;
    }

    public void setInsCover(Object insCover) {
        this.insCover = insCover;
    }

    public Object getInsDesc() {
        return insDesc;
    }

    public void setInsDesc(Object insDesc) {
        this.insDesc = insDesc;
    }

    public Object getInsPhone() {
        return insPhone;
    }

    public void setInsPhone(Object insPhone) {
        this.insPhone = insPhone;
    }

    public Object getInsAddress() {
        return insAddress;
    }

    public void setInsAddress(Object insAddress) {
        this.insAddress = insAddress;
    }

    public String getInsCity() {
        return insCity;
    }

    public void setInsCity(String insCity) {
        this.insCity = insCity;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public Object getInsPrice() {
        return insPrice;
    }

    public void setInsPrice(Object insPrice) {
        this.insPrice = insPrice;
    }

    public int getInsScore() {
        return insScore;
    }

    public void setInsScore(int insScore) {
        this.insScore = insScore;
    }

    public Object getInsWebsite() {
        return insWebsite;
    }

    public void setInsWebsite(Object insWebsite) {
        this.insWebsite = insWebsite;
    }

    public Object getInsNature() {
        return insNature;
    }

    public void setInsNature(Object insNature) {
        this.insNature = insNature;
    }

    public Object getInsArea() {
        return insArea;
    }

    public void setInsArea(Object insArea) {
        this.insArea = insArea;
    }

    public Object getIsSign() {
        return isSign;
    }

    public void setIsSign(Object isSign) {
        this.isSign = isSign;
    }

    public Object getInsDetail() {
        return insDetail;
    }

    public void setInsDetail(Object insDetail) {
        this.insDetail = insDetail;
    }

    public Object getEstablishDate() {
        return establishDate;
    }

    public void setEstablishDate(Object establishDate) {
        this.establishDate = establishDate;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getTop() {
        return top;
    }

    public void setTop(Object top) {
        this.top = top;
    }

    public Object getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(Object teacherCount) {
        this.teacherCount = teacherCount;
    }

    public Object getEnrollAge() {
        return enrollAge;
    }

    public void setEnrollAge(Object enrollAge) {
        this.enrollAge = enrollAge;
    }

    public Object getCourseDir() {
        return courseDir;
    }

    public void setCourseDir(Object courseDir) {
        this.courseDir = courseDir;
    }

    public Object getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(Object courseTime) {
        this.courseTime = courseTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list reference itself, not a copy, so removals a caller makes on it
     * change this bean's images.
     */
    public List<?> getImages() {
        return images;
    }

    /**
     * Stores the given reference as is and accepts null; later changes the caller makes to that
     * list show up here.
     */
    public void setImages(List<?> images) {
        this.images = images;
    }
}
