package com.quanoren.srtq.modle;

/** Envelope of every server answer: status code (200 = success) and message. */
public class BaseModle {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
