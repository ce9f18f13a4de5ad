// Stand-in for the FHttp library's RequestManager (com.sd.lib.http): real HTTP on HttpURLConnection.
package com.sd.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.sd.lib.http.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a worker thread: interceptor, cookies (Cookie sent, Set-Cookie kept), then the
 * callback on the main thread.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fhttp");
            t.setDaemon(true);
            return t;
        }
    });
    private CookieManager cookieManager;
    private IRequestInterceptor requestInterceptor;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCookieStore(CookieStore store) {
        cookieManager = store == null ? null : new CookieManager(store, CookiePolicy.ACCEPT_ALL);
    }

    public synchronized CookieStore getCookieStore() {
        return cookieManager == null ? null : cookieManager.getCookieStore();
    }

    public synchronized void setRequestInterceptor(IRequestInterceptor interceptor) {
        requestInterceptor = interceptor;
    }

    void execute(final Request request, final RequestCallback callback) {
        // onStart runs on the main thread: at once when execute is called there, otherwise posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                Exception error = null;
                try {
                    // Only exceptions from exchange reach onError; an HTTP error status such as
                    // 500 still reaches onSuccess.
                    response = exchange(request);
                } catch (Exception e) {
                    error = e;
                }
                final Response r = response;
                final Exception ex = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ex == null) {
                                callback.onSuccess(r);
                            } else {
                                callback.onError(ex);
                            }
                        } finally {
                            // onFinish follows onSuccess or onError even when either throws.
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    private Response exchange(Request request) throws IOException {
        IRequestInterceptor interceptor;
        CookieManager cookies;
        // Copied under the lock, so setter calls made meanwhile do not affect this request.
        synchronized (this) {
            interceptor = requestInterceptor;
            cookies = cookieManager;
        }
        if (interceptor != null) {
            interceptor.beforeExecute(request);
        }
        String url = request.buildUrl();
        URI uri = URI.create(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (cookies != null) {
                Map<String, List<String>> c = cookies.get(uri, Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> e : c.entrySet()) {
                    for (String v : e.getValue()) {
                        conn.addRequestProperty(e.getKey(), v);
                    }
                }
            }
            byte[] body = request.buildBody();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (cookies != null) {
                // Set-Cookie headers are kept for error answers too.
                cookies.put(uri, conn.getHeaderFields());
            }
            // Codes 400 and up read getErrorStream, which may be null; the body is then empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            return new Response(code, new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }
}
