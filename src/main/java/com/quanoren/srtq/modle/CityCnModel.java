/*
 * Plain holder for one city row that keeps every column as a String, even numeric ones such as the
 * coordinates, the hot flag and the sort order. Its setters let a reader fill it one column at a
 * time, and nothing converts or checks the values.
 */
package com.quanoren.srtq.modle;

/**
 * A row of the city table (assets city_cn.sql): id, adcode, name, parent adcode, level, pinyin,
 * initials, longitude, latitude, hot flag, sort order.
 */
public class CityCnModel {
    private String id;
    /**
     * Adcode of this city; pid holds the parent's adcode, which links rows into a hierarchy.
     */
    private String code;
    private String name;
    private String pid;
    private String level;
    private String pinyin;
    private String initials;
    /**
     * Longitude and latitude stay as text, so callers must parse them before doing any arithmetic.
     */
    private String lng;
    private String lat;
    /**
     * hot and sort are text too, so ordering by sort without parsing compares strings: "10" comes
     * before "9".
     */
    private String hot;
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
