// Stand-in for the FHttp library's request type (com.sd.lib.http).
package com.sd.lib.http;

import com.sd.lib.http.callback.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request: url, params, headers. GetRequest sends params in the query, PostRequest as a form. */
public abstract class Request {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Request param(String key, String value) {
        // A null value is sent as an empty one, so the key still appears as key= in the query or
        // form.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public Request header(String key, String value) {
        headers.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void execute(RequestCallback callback) {
        RequestManager.getInstance().execute(this, callback);
    }

    abstract String getMethod();

    abstract String buildUrl();

    abstract byte[] buildBody();

    String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding: a space becomes +.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
