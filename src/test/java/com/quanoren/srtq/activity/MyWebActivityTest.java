/*
 * Checks MyWebActivity as opened from the login agreement links and from plain intents carrying
 * title and URL extras. loadedFrom clicks the ClickableSpan that starts at the link text, then
 * builds the activity that login asked to start. The WebView is taken as the first child of
 * webViewWrapper and inspected through ShadowWebView for the loaded URL, the loaded data and back
 * navigation.
 */
package com.quanoren.srtq.activity;

import static android.view.KeyEvent.*;
import static com.quanoren.srtq.http.HttpUrl.HOST_WEB;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoren.srtq.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class MyWebActivityTest extends AppTest {

    @Test
    public void policyLinksOpenServerPagesJoinedToWebHostAndFailureCloses() throws Exception {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        assertEquals(HOST_WEB + "/agreement.html", loadedFrom(login, "《用户协议》"));
        assertEquals(HOST_WEB + "/privacy.html", loadedFrom(login, "《隐私政策》"));
        SplashActivityTest.noAnswer();
        // With every request failing, the privacy page must close itself.
        waitFor(open("隐私政策", null)::isFinishing);
    }

    @Test
    public void otherTitleLoadsGivenAddressOrTextAndBackWalksHistory() {
        ShadowWebView text = shadowOf(webView(open("说明", "<p>100% #1</p>")));
        // A title other than the policy ones loads the extra as data; decoding the Base64 payload
        // shows that characters such as % and # arrive unchanged.
        assertEquals("<p>100% #1</p>", new String(Base64.decode(text.getLastLoadData().data, 0)));

        String page = HOST_WEB + "/invite.html";
        MyWebActivity web = open("邀请", page);
        ShadowWebView shadow = shadowOf(webView(web));
        assertEquals(page, shadow.getLastLoadedUrl());
        // Two history entries make canGoBack true, so the back key goes back once instead of
        // finishing.
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(HOST_WEB + "/pay.html");
        assertTrue(web.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The toolbar back button finishes the activity even while history remains.
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    private static String loadedFrom(LoginPwdActivity login, String link) throws Exception {
        TextView agree = login.findViewById(R.id.tv_agree);
        Spanned text = (Spanned) agree.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Clicks only the span whose start matches the link text, so the agreement and privacy
            // links are told apart.
            if (text.toString().indexOf(link) == text.getSpanStart(span)) {
                span.onClick(agree);
            }
        }
        ShadowWebView web = shadowOf(webView(start(shadowOf(login).getNextStartedActivity())));
        waitFor(() -> web.getLastLoadedUrl() != null);
        return web.getLastLoadedUrl();
    }

    private static MyWebActivity open(String title, String url) {
        return start(new Intent().putExtra(MyWebActivity.WEB_TITLE, title).putExtra(MyWebActivity.WEB_URL, url));
    }

    private static MyWebActivity start(Intent intent) {
        return Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
    }

    private static WebView webView(MyWebActivity web) {
        return (WebView) ((ViewGroup) web.findViewById(R.id.webViewWrapper)).getChildAt(0);
    }
}
