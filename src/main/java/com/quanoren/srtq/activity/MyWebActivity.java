/*
 * Shows a web page or HTML content in a WebViewWrapper, with a title and URL taken from the
 * launching Intent. For the two policy titles, "隐私政策" and "服务协议", the URL is not taken from the
 * Intent: it is fetched from the server, given the web host as a prefix when it lacks "http", and
 * then loaded. If that request fails, the screen closes. Any other title loads the Intent URL at
 * once. The back key moves back through the WebView's history before it closes the activity.
 */
package com.quanoren.srtq.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanoren.srtq.R;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.HttpUrl;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.PolicyModle;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.ViewUtils;
import com.quanoren.srtq.widget.WebViewWrapper;

public class MyWebActivity extends BaseActivity {

    /**
     * Intent extra keys used by callers such as LoginPwdActivity's agreement links.
     */
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";


    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.title_bar)
    TextView titleBar;
    @BindView(R.id.webViewWrapper)
    WebViewWrapper webViewWrapper;
    private String title;
    private String url;
    private boolean showTitle = false;

    @Override
    public void initMyView() {
        setbar(viewTop);

        // Either extra may be missing; a null url makes loadUrl do nothing.
        url = getIntent().getStringExtra(WEB_URL);
        title = getIntent().getStringExtra(WEB_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.setTextView(titleBar,title);
            if (title.equals("隐私政策") || title.equals("服务协议")) {//不显示标题
                showTitle = false;

            }
        }
        MyLog.i("标题："+title);
        webViewWrapper.setMyWebViewListner(new WebViewWrapper.MyWebViewListner() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // Only these exact title strings go to the server; every other title, or no title, loads
        // the passed URL directly.
        if (!TextUtils.isEmpty(title) && (title.equals("隐私政策") || title.equals("服务协议"))) {
            CommonInterface.getPolicy(new MyModelRequestCallback<PolicyModle>() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onMySuccess(PolicyModle modle) {
                    super.onMySuccess(modle);
                    if (isFinishing()) {
                        return;
                    }
                    // The title picks which server field replaces url; the Intent URL is
                    // discarded.
                    if(title.equals("隐私政策")){
                        url = modle.getData().getPrivacyPolicy();
                    }
                    if(title.equals("服务协议")){
                        url = modle.getData().getUserAgreement();
                    }
                    // A relative path is joined to the web host, e.g. "/agreement.html" becomes
                    // HttpUrl.HOST_WEB + "/agreement.html".
                    if(!url.startsWith("http")){
                        url= HttpUrl.HOST_WEB + url;
                    }
                    loadUrl();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                }

                // A failed policy request closes the screen instead of showing an empty page.
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });

        } else {
            loadUrl();
        }

    }

    /**
     * Strings starting with "http" are loaded as addresses; anything else is handed to loadData as
     * page content.
     */
    private void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            MyLog.i("TAG","webview地址："+url);
            if(url.startsWith("http")) {
                webViewWrapper.loadUrl(url);
            }else{
                webViewWrapper.loadData(url);
            }
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.act_my_webview;
    }


    @OnClick({R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view wrapper is torn down first, before the base class runs its own destroy
        // steps.
        webViewWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when goBack() reports that it moved back in the history; otherwise
        // the normal back handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewWrapper.goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
