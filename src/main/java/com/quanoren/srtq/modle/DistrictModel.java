package com.quanoren.srtq.modle;

/** A row of the district table (assets city_code.sql): adcode id, name, parent adcode. */
public class DistrictModel {
    private String id;
    private String city;
    private String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
