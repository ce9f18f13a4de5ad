// Stand-in for the FHttp library's GET request (com.sd.lib.http).
package com.sd.lib.http;

public class GetRequest extends Request {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String buildUrl() {
        String query = encodeParams();
        if (query.isEmpty()) {
            return getUrl();
        }
        return getUrl() + (getUrl().contains("?") ? "&" : "?") + query;
    }

    @Override
    byte[] buildBody() {
        return null;
    }
}
