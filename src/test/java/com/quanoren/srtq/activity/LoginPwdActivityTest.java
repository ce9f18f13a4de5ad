/*
 * Covers WeChat login from LoginPwdActivity: the agreement checkbox, the installed-app check, the
 * auth request sent through Application.iwxapi, and WXEntryActivity receiving the answer.
 * openWithWeChat installs a WeChat package and wraps the real API in a proxy that captures sendReq
 * into the sent list and forwards every other call. answer then builds the response intent and
 * creates WXEntryActivity with it. Success is checked through the saved token, the filled ad
 * lists, the toast, the start of MainActivity and the inviter's invite total.
 */
package com.quanoren.srtq.activity;

import static com.quanoren.srtq.SplashActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.quanoren.srtq.*;
import com.quanoren.srtq.adutils.*;
import com.quanoren.srtq.http.*;
import com.quanoren.srtq.modle.InviteModle;
import com.quanoren.srtq.util.*;
import com.quanoren.srtq.wxapi.WXEntryActivity;
import com.sd.lib.http.RequestManager;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginPwdActivityTest extends AppTest {
    /**
     * Filled by the proxy in openWithWeChat; index 0 is the first request sent.
     */
    private final List<Object> sent = new ArrayList<>();

    @Test
    public void weChatAnswerLogsInSavesTokenAndOpensMain() throws Exception {
        String inviter = login("t4-inviter", "");
        // Takes everything after "code=" in the inviter's URL as the share code, so the account
        // that logs in next is counted as that inviter's friend.
        Application.codeShare = invite().getInviteUrl().split("code=")[1];
        List<String> exchanges = new CopyOnWriteArrayList<>();
        AppRequestInterceptor app = new AppRequestInterceptor();
        // Runs the app's own interceptor first so requests keep their normal setup, then records
        // only WX_LOGIN calls; a thread-safe list is used because the interceptor need not run on
        // the test thread.
        RequestManager.getInstance().setRequestInterceptor(r -> {
            app.beforeExecute(r);
            if (r.getUrl().equals(HttpUrl.WX_LOGIN)) exchanges.add(r.getUrl());
        });
        // A first screen is built and destroyed before the one under test; the single-exchange
        // assertion then shows the destroyed instance does not handle the answer too.
        Robolectric.buildActivity(LoginPwdActivity.class).setup().pause().stop().destroy();
        LoginPwdActivity login = openWithWeChat();
        tap(login, R.id.img_check);
        tap(login, R.id.btn_login);
        assertTrue(dialogTexts().contains("登录中..."));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertTrue(answer(ErrCode.ERR_OK, "t4-login-ok").isFinishing());
        waitFor(login::isFinishing);
        // The token in the cache and the one in MyConfig must match after login.
        assertEquals(MyCacheUtils.getLoginToken(), MyConfig.getInstance().getString("token_id", "-"));
        assertFalse(KsAdUtils.ksConfigList.isEmpty() || BaiDuAdUtils.baiDuConfigList.isEmpty());
        assertEquals("登录成功", getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals(1, exchanges.size());
        // Switching back to the inviter's token makes getInviteInfo report the inviter, whose
        // total of 1 is the account just logged in.
        MyCacheUtils.saveLoginToken(inviter);
        assertEquals(1, invite().getTotal());
    }

    private static InviteModle.DataBean invite() throws Exception {
        InviteModle.DataBean[] data = new InviteModle.DataBean[1];
        // The one-element array lets the anonymous callback hand its result to waitFor.
        CommonInterface.getInviteInfo(new MyModelRequestCallback<InviteModle>() {
            @Override
            public void onMySuccess(InviteModle model) {
                data[0] = model.getData();
            }
        });
        waitFor(() -> data[0] != null);
        return data[0];
    }

    @Test
    public void loginNeedsTickedBoxAndInstalledWeChat() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        tap(login, R.id.btn_login);
        assertEquals("请认真阅读并勾选《用户协议》和《隐私政策》后登陆", getTextOfLatestToast());
        tap(login, R.id.img_check);
        // Once the box is ticked, img_check must be hidden and img_check2 shown; the negated OR
        // checks both at once.
        assertFalse(login.findViewById(R.id.img_check).isShown() || !login.findViewById(R.id.img_check2).isShown());
        tap(login, R.id.btn_login);
        // With the box ticked but no com.tencent.mm package installed, login is refused.
        assertEquals("请先安装微信客户端!", getTextOfLatestToast());
        tap(login, R.id.img_check2);
        assertTrue(login.findViewById(R.id.img_check).isShown() && !login.findViewById(R.id.img_check2).isShown());
    }

    @Test
    public void refusedAuthorisationClosesAndFailedExchangeAllowsRetry() throws Exception {
        LoginPwdActivity login = openWithWeChat();
        assertTrue(answer(ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        assertEquals("授权失败", getTextOfLatestToast());
        assertTrue(answer(ErrCode.ERR_USER_CANCEL, null).isFinishing());
        // The cancel toast is checked only after idling, unlike the denial toast.
        idle();
        assertEquals("授权取消", getTextOfLatestToast());
        // An OK answer with an empty code must not start main; the later OK answer with a real
        // code still logs in, so a failed exchange leaves the screen usable.
        answer(ErrCode.ERR_OK, "");
        waitFor(() -> "缺少微信授权码".equals(getTextOfLatestToast()));
        assertNull(next(login));
        answer(ErrCode.ERR_OK, "t4-login-retry");
        waitFor(login::isFinishing);
    }

    /** ButterKnife's click debouncer re-arms on the main looper. */
    private static void tap(LoginPwdActivity login, int id) {
        login.findViewById(id).performClick();
        // Without this idle, the next tap in the same test would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginPwdActivity openWithWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A PackageInfo with only a package name is enough for the package manager to report
        // WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        IWXAPI real = Application.iwxapi;
        Application.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(args[0]) : method.invoke(real, args));
        return Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
    }

    /** WeChat's answer as handleIntent checks it; create only: it finishes in onCreate. */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes errCode and code into the extras that WXEntryActivity reads.
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 1, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }
}
