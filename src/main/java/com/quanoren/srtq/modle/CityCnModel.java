package com.quanoren.srtq.modle;

/** A row of the city table (assets city_cn.sql). */
public class CityCnModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
