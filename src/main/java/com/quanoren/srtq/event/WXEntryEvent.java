package com.quanoren.srtq.event;

/** WeChat authorization result: the auth code and the state sent with the request. */
public class WXEntryEvent {
    private final String code;
    private final String state;

    public WXEntryEvent(String code, String state) {
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
