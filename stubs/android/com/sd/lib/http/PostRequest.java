// Stand-in for the FHttp library's POST request (com.sd.lib.http).
package com.sd.lib.http;

import java.nio.charset.StandardCharsets;

public class PostRequest extends Request {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    String getMethod() {
        return "POST";
    }

    @Override
    String buildUrl() {
        return getUrl();
    }

    @Override
    byte[] buildBody() {
        return encodeParams().getBytes(StandardCharsets.UTF_8);
    }
}
