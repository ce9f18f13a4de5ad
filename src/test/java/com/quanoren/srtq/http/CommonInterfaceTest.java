/*
 * Robolectric tests that call CommonInterface requests and check each answer through Cb, which
 * records the callback order, the model and the status code. run starts a call and waits for its
 * finish callback, so every assertion sees a completed request. login and
 * MyCacheUtils.saveLoginToken choose whose token the calls carry. The tests cover ad coins,
 * invites and withdrawal, policy, weather, WeChat binding, a stale token, callback threading and
 * the session cookie.
 */
package com.quanoren.srtq.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quanoren.srtq.AppTest;
import com.quanoren.srtq.event.LoginEvent;
import com.quanoren.srtq.modle.*;
import com.quanoren.srtq.util.MyCacheUtils;
import com.sd.lib.http.*;
import com.sd.lib.http.callback.RequestCallback;
import com.sd.lib.http.cookie.SerializableCookieStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CommonInterfaceTest extends AppTest {
    /**
     * An entry logged off the main looper gets a "!" appended, so a log equal to "[start, ok,
     * finish]" also proves main-thread delivery. code is 200 after success and the server status
     * after onMyErrorStatus; a fresh Cb keeps 0 on onError.
     */
    static class Cb<T> extends MyModelRequestCallback<T> {
        final List<String> log = new ArrayList<>();
        T model;
        int code;

        void log(String s) {
            log.add(Looper.myLooper() == Looper.getMainLooper() ? s : s + "!");
        }
        @Override public void onStart() { log("start"); }
        @Override public void onMySuccess(T m) { model = m; code = 200; log("ok"); }
        @Override public void onMyErrorStatus(int c, String msg) { code = c; log("status"); }
        @Override public void onError(Exception e) { log("error"); }
        @Override public void onFinish() { log("finish"); }
    }

    public static class LoginCatcher {
        int events;
        @Subscribe public void on(LoginEvent e) { events++; }
    }

    /**
     * Returns once finish is logged, which is the last callback in the orders checked below, so
     * model and code are already set.
     */
    private static <T> Cb<T> run(Cb<T> cb, Consumer<Cb<T>> call) throws Exception {
        call.accept(cb);
        waitFor(() -> cb.log.contains("finish"));
        return cb;
    }

    private static UserInfoModle.DataBean me() throws Exception {
        return run(new Cb<UserInfoModle>() {}, CommonInterface::getUserInfo).model.getData();
    }

    @Test
    public void watchedAdCoinsAreAddedOnceAndShowInUserInfo() throws Exception {
        login("t3-coins", "");
        assertTrue(run(new Cb<BtnStatusModle>() {}, CommonInterface::getBtnStatus).model.getData().isShowCoin());
        assertEquals(200, run(new Cb<BaseModle>() {}, c -> CommonInterface.sendAppAct(2, c)).code);
        List<AdModel> ads = run(new Cb<AppAdListModel>() {}, c -> CommonInterface.getAdConfig(true, c)).model.getData();
        assertEquals(12, ads.size());
        assertEquals("BONUS 2 10003", ads.get(6).getAdPosition() + " " + ads.get(6).getChannel() + " " + ads.get(6).getPositionId());
        assertEquals(0, me().getCoin());
        String rec = run(new Cb<AdWatchModle>() {}, c -> CommonInterface.getAdWatch(7, c)).model.getData().getRecordId();
        Consumer<Cb<AdReceiveModle>> receive = c -> CommonInterface.getAdReceive(rec, "t", "5", "1", c);
        // A record pays once: the first receive gives 100 coins and the repeat gets status 400.
        assertEquals("100", run(new Cb<AdReceiveModle>() {}, receive).model.getData().getAdCoin());
        assertEquals(400, run(new Cb<AdReceiveModle>() {}, receive).code);
        // The fail call reports the same 100 for the record but, by the final total, adds nothing.
        assertEquals("100", run(new Cb<AdReceiveModle>() {}, c -> CommonInterface.getAdReceiveFail(rec, "t", "5", "1", c)).model.getData().getAdCoin());
        run(new Cb<AdWatchModle>() {}, c -> CommonInterface.getAdChaPingWatch(4, c));
        assertEquals(20, run(new Cb<AdReceivePopuModle>() {}, c -> CommonInterface.getAdReceiveByPoPu("4", c)).model.getData().getCoin());
        String rec2 = run(new Cb<AdWatchModle>() {}, c -> CommonInterface.getAdWatch(7, c)).model.getData().getRecordId();
        run(new Cb<BaseModle>() {}, CommonInterface::delAdWatch);
        // After delAdWatch the fresh record can no longer be received and gets 400.
        assertEquals(400, run(new Cb<AdReceiveModle>() {}, c -> CommonInterface.getAdReceive(rec2, "t", "5", "1", c)).code);
        // 0 + 100 from the first receive + 20 from the popup gives 120.
        assertEquals(120, me().getCoin());
    }

    @Test
    public void invitedUserShowsInInviteInfoAndMoneyIsWithdrawnOnce() throws Exception {
        String inviter = login("t3-inviter", "");
        String url = run(new Cb<InviteModle>() {}, CommonInterface::getInviteInfo).model.getData().getInviteUrl();
        // Withdrawal fails with 400 while no one has been invited.
        assertEquals(400, run(new Cb<BaseModle>() {}, CommonInterface::withdrawInvite).code);
        // The code is the text after "code=", which is 5 characters; for example "...?code=AB12"
        // gives "AB12".
        login("t3-invited", url.substring(url.indexOf("code=") + 5));
        String invitedName = me().getWxName();
        // Switches back to the inviter's token, which login returned.
        MyCacheUtils.saveLoginToken(inviter);
        InviteModle.DataBean info = run(new Cb<InviteModle>() {}, CommonInterface::getInviteInfo).model.getData();
        assertEquals("1 " + invitedName + " 1.00", info.getTotal() + " " + info.getList().get(0).getWxName() + " " + info.getMoney());
        // me() now runs as the inviter, so the first message must name the inviter.
        assertTrue(info.getMsgList().get(0).contains(me().getWxName()));
        assertEquals(200, run(new Cb<BaseModle>() {}, CommonInterface::withdrawInvite).code);
        assertEquals(400, run(new Cb<BaseModle>() {}, CommonInterface::withdrawInvite).code);
        PayCodeModle.DataBean pay = run(new Cb<PayCodeModle>() {}, CommonInterface::getPayCode).model.getData();
        assertTrue(!pay.isPaid() && pay.getPayUrl().startsWith(HttpUrl.HOST_WEB + "/"));
    }

    @Test
    public void policyPagesWeatherAndWeChatBindingAnswerFromServer() throws Exception {
        PolicyModle.DataBean policy = run(new Cb<PolicyModle>() {}, CommonInterface::getPolicy).model.getData();
        int[] page = new int[1];
        // page[0] is set only on success, so the wait ends only when the policy page answers 200.
        new GetRequest(HttpUrl.HOST_WEB + policy.getPrivacyPolicy()).execute(new RequestCallback() {
            @Override public void onSuccess(Response r) { page[0] = r.getCode(); }
        });
        waitFor(() -> page[0] == 200);
        assertEquals("/agreement.html", policy.getUserAgreement());
        // The proxy port must equal stub.port before the weather calls, whose URLs name an outside
        // host.
        assertEquals(System.getProperty("stub.port"), System.getProperty("http.proxyPort"));
        String api = "http://gfeljm.tianqiapi.com/api/worldchina?appid=a&appsecret=s&adcode=";
        // Adcode 110100000000 gives a known forecast, while 999999000000 comes back as status 404
        // through onMyErrorStatus.
        WeatherModel weather = run(new Cb<WeatherModel>() {}, c -> CommonInterface.getTianQi(api + "110100000000", c)).model;
        assertEquals("3 晴 4 5", weather.getDay().getTemperature() + " " + weather.getDay().getPhrase() + " "
                + weather.getHours().size() + " " + weather.getMonth().size());
        assertEquals(404, run(new Cb<WeatherModel>() {}, c -> CommonInterface.getTianQi(api + "999999000000", c)).code);
        login("t3-bind-old", "");
        // The bound open id is wx_ plus the code, and the name is the logged-in user's own.
        UserModle.ResultBean bound = run(new Cb<UserModle>() {}, c -> CommonInterface.getWeiXinBand("t3-bind-new", "s", c)).model.getResult();
        assertEquals("wx_t3-bind-new " + me().getWxName(), bound.getOpenId() + " " + bound.getWxName());
    }

    @Test
    public void staleTokenReportsStatus401AndPostsLoginEvent() throws Exception {
        LoginCatcher catcher = new LoginCatcher();
        EventBus.getDefault().register(catcher);
        MyCacheUtils.saveLoginToken("stale-token");
        // A stale token gives status 401 and posts exactly one LoginEvent.
        assertEquals(401, run(new Cb<UserInfoModle>() {}, CommonInterface::getUserInfo).code);
        assertEquals(1, catcher.events);
    }

    @Test
    public void callbacksRunInOrderOnMainThreadAndFailuresReachOnError() throws Exception {
        assertEquals("[start, ok, finish]", run(new Cb<PolicyModle>() {}, CommonInterface::getPolicy).log.toString());
        // Binding port 0 takes a free port, and closing it leaves nothing listening, so the
        // request fails in onError.
        ServerSocket s = new ServerSocket(0);
        s.close();
        String closed = "http://localhost:" + s.getLocalPort() + "/api/worldchina";
        assertEquals("[start, error, finish]", run(new Cb<WeatherModel>() {}, c -> CommonInterface.getTianQi(closed, c)).log.toString());
        String html = HttpUrl.HOST_WEB + "/privacy.html";
        // A page that is not weather JSON also ends in onError, not in onMyErrorStatus.
        assertEquals("[start, error, finish]", run(new Cb<WeatherModel>() {}, c -> CommonInterface.getTianQi(html, c)).log.toString());
    }

    @Test
    public void sidCookieSurvivesNewCookieStore() throws Exception {
        run(new Cb<PolicyModle>() {}, CommonInterface::getPolicy);
        URI host = URI.create(HttpUrl.HOST);
        // The first request leaves a sid cookie for HOST.
        String sid = RequestManager.getInstance().getCookieStore().get(host).toString();
        assertTrue(sid.contains("sid="));
        SerializableCookieStore store = new SerializableCookieStore(RuntimeEnvironment.getApplication());
        RequestManager.getInstance().setCookieStore(store);
        run(new Cb<PolicyModle>() {}, CommonInterface::getPolicy);
        // After a request through the new store, it must hold the same cookie list, so the session
        // id is kept across the swap.
        assertEquals(sid, store.get(host).toString());
    }
}
