package com.quanoren.srtq.constants;

import com.quanoren.srtq.http.HttpUrl;

public class Constant {
    /** Service agreement page. */
    public static final String USER_FW = HttpUrl.HOST_WEB + "/agreement.html";
    /** Privacy policy page. */
    public static final String USER_YS = HttpUrl.HOST_WEB + "/privacy.html";
}
