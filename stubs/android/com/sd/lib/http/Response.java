// Stand-in for the FHttp library's response (com.sd.lib.http).
package com.sd.lib.http;

/** HTTP status code and body text of an answer. */
public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
