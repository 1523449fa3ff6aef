/*
 * Describes an available app build: the version name, the numeric build count, the download
 * address, the force flag and the update notes. Every field has a getter and a setter.
 */
package com.mimedor.xxzx.bean;

/**
 * App version info. count is the versionCode; isForce "1" forces the update.
 */
public class VersionBean {

    private String version;
    /**
     * An int, so it can be compared numerically with an installed build number, for example 12 >
     * 11, unlike version strings where "1.10" sorts before "1.9" as text.
     */
    private int count;
    private String downloadUrl;
    /**
     * A String flag, so "1" has to be matched with equals.
     */
    private String isForce;
    private String updateDesc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }
}
