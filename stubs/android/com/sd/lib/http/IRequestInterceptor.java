// Stand-in for the FHttp library's request interceptor type (com.sd.lib.http).
package com.sd.lib.http;

/** Called on the worker thread before each request is sent; may add headers or params. */
public interface IRequestInterceptor {
    void beforeExecute(Request request);
}
