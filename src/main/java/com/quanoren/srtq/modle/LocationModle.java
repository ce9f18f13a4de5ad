/*
 * Mutable holder for a place, filled through its setters. Every field is optional and starts out
 * null, 0.0 or false.
 */
package com.quanoren.srtq.modle;

/** A located or chosen place; code is the adcode used for weather; sel: chosen by the user. */
public class LocationModle {
    private String adminArea;
    private String locality;
    private String subAdminArea;
    private String featureName;
    private String code;
    private double lat;
    /**
     * Stays false until setSel(true), so by default a place counts as not chosen by the user.
     */
    private boolean sel;

    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
