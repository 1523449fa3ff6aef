/*
 * Has no fields of its own and only scopes the nested SitesBean.
 */
package com.mimedor.xxzx.map.bean;

/**
 * Schedule of a line; only its sites are read.
 */
public class ScheduleDetail {

    /**
     * Static, so a site can be created without a ScheduleDetail instance; a read-only name,
     * address and coordinates.
     */
    public static class SitesBean {

        private String name;
        private String address;
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
