/*
 * Builds every server endpoint once, at class load, by putting a path after HOST. HOST is read
 * from the system property srtq.host, with a fallback when the property is unset. The property
 * must therefore be set before this class is first used, because later changes are not seen.
 * AppRequestInterceptor checks request URLs against HOST plus "/", so every endpoint here gets its
 * headers.
 */
package com.quanoren.srtq.http;

/**
 * Server addresses. HOST comes from the system property "srtq.host" (the stand-in server of this
 * machine); relative policy page paths are joined to HOST_WEB.
 */
public class HttpUrl {
    public static final String HOST = System.getProperty("srtq.host", "http://localhost:8089");
    /**
     * HOST followed by /web, the base for relative policy page paths.
     */
    public static final String HOST_WEB = HOST + "/web";

    /**
     * Each constant is HOST plus an /api path, so a HOST that ends in "/" would give a double
     * slash.
     */
    public static final String WX_LOGIN = HOST + "/api/user/wxLogin";
    public static final String WX_BIND = HOST + "/api/user/wxBind";
    public static final String USER_INFO = HOST + "/api/user/info";
    public static final String BTN_STATUS = HOST + "/api/user/btnStatus";
    public static final String APP_STATUS = HOST + "/api/user/appStatus";
    public static final String POLICY = HOST + "/api/policy";
    public static final String AD_CONFIG = HOST + "/api/ad/config";
    public static final String AD_WATCH = HOST + "/api/ad/watch";
    public static final String AD_POPUP_WATCH = HOST + "/api/ad/popupWatch";
    public static final String AD_WATCH_CANCEL = HOST + "/api/ad/watchCancel";
    public static final String AD_RECEIVE = HOST + "/api/ad/receive";
    public static final String AD_RECEIVE_FAIL = HOST + "/api/ad/receiveFail";
    public static final String AD_RECEIVE_POPUP = HOST + "/api/ad/receivePopup";
    public static final String INVITE_INFO = HOST + "/api/invite/info";
    public static final String INVITE_WITHDRAW = HOST + "/api/invite/withdraw";
    public static final String PAY_CODE = HOST + "/api/pay/code";
}
