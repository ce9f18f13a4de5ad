/*
 * Wraps a WebView that it creates in code inside a FrameLayout, and forwards three WebView
 * callbacks to one optional listener. The constructor configures the WebView and adds it filling
 * the layout. loadUrl, loadData and goBack pass through to it. onDestroy detaches and destroys it,
 * so the wrapper cannot load pages afterwards.
 */
package com.quanoren.srtq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;

/**
 * Holds one WebView that keeps links inside and reports progress, title and page end.
 */
public class WebViewWrapper extends FrameLayout {

    /**
     * Each callback is forwarded only while a listener is set; passing null to the setter stops
     * forwarding.
     */
    public interface MyWebViewListner {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        void onPageFinished(WebView view, String url);
    }

    private final WebView webView;
    private MyWebViewListner listner;

    /**
     * Only this two-argument constructor exists, so the view is built from layout XML or with
     * explicit attributes.
     */
    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listner != null) {
                    listner.onPageFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listner != null) {
                    listner.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listner != null) {
                    listner.onReceivedTitle(view, title);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMyWebViewListner(MyWebViewListner listner) {
        this.listner = listner;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Shows html text. It goes in base64, so characters such as '#' and '%' stay as written.
     */
    public void loadData(String html) {
        // NO_PADDING drops the trailing '=' characters; the MIME type tells the WebView that the
        // decoded bytes are UTF-8, so Chinese text shows correctly.
        String data = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
        webView.loadData(data, "text/html; charset=UTF-8", "base64");
    }

    /**
     * @return true when the WebView went back one page
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // destroy is meant to follow removal from the view hierarchy, hence removeView first.
        removeView(webView);
        webView.destroy();
    }
}
