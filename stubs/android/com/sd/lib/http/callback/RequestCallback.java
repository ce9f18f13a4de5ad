// Stand-in for the FHttp library's request callback (com.sd.lib.http.callback).
package com.sd.lib.http.callback;

import com.sd.lib.http.Response;

/** All methods run on the main thread: onStart, then onSuccess or onError, then onFinish. */
public abstract class RequestCallback {
    public void onStart() {
    }

    /** Any HTTP answer, whatever its status code. */
    public abstract void onSuccess(Response response);

    /** No answer: connection or I/O failure. */
    public void onError(Exception e) {
    }

    public void onFinish() {
    }
}
