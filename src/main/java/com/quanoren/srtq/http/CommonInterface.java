/*
 * Each server call is a one-line request builder. It picks GET or POST, takes the endpoint from
 * HttpUrl, adds form parameters and passes the typed callback to execute. Nothing here checks
 * results; the callback's type argument decides how the answer is parsed. getTianQi is the only
 * call whose address comes from the caller instead of an HttpUrl constant. getAdReceive and
 * getAdReceiveFail share one parameter set built by receive.
 */
package com.quanoren.srtq.http;

import android.text.TextUtils;

import com.quanoren.srtq.modle.AdReceiveModle;
import com.quanoren.srtq.modle.AdReceivePopuModle;
import com.quanoren.srtq.modle.AdWatchModle;
import com.quanoren.srtq.modle.AppAdListModel;
import com.quanoren.srtq.modle.BaseModle;
import com.quanoren.srtq.modle.BtnStatusModle;
import com.quanoren.srtq.modle.InviteModle;
import com.quanoren.srtq.modle.PayCodeModle;
import com.quanoren.srtq.modle.PolicyModle;
import com.quanoren.srtq.modle.UserInfoModle;
import com.quanoren.srtq.modle.UserModle;
import com.quanoren.srtq.modle.WeatherModel;
import com.quanoren.srtq.modle.WxLoginModle;
import com.quanoren.srtq.util.MyCacheUtils;
import com.sd.lib.http.GetRequest;
import com.sd.lib.http.PostRequest;
import com.sd.lib.http.Request;

/** Every server call of the app. Callbacks run on the main thread. */
public class CommonInterface {

    /**
     * True when no login token is cached; both null and "" count as empty.
     */
    public static boolean isEmptyToken() {
        return TextUtils.isEmpty(MyCacheUtils.getLoginToken());
    }

    /**
     * Exchanges a WeChat auth code for a login, sending the invitation code alongside it.
     */
    public static void getWeiXinLogin2(String code, String invitationCode, MyModelRequestCallback<WxLoginModle> cb) {
        new PostRequest(HttpUrl.WX_LOGIN).param("code", code).param("invitationCode", invitationCode).execute(cb);
    }

    /**
     * The answer is parsed as UserModle, whose payload sits under result rather than data.
     */
    public static void getWeiXinBand(String code, String state, MyModelRequestCallback<UserModle> cb) {
        new PostRequest(HttpUrl.WX_BIND).param("code", code).param("state", state).execute(cb);
    }

    public static void getUserInfo(MyModelRequestCallback<UserInfoModle> cb) {
        new GetRequest(HttpUrl.USER_INFO).execute(cb);
    }

    public static void getBtnStatus(MyModelRequestCallback<BtnStatusModle> cb) {
        new GetRequest(HttpUrl.BTN_STATUS).execute(cb);
    }

    /** status 1: app in front, 2: app in background. */
    public static void sendAppAct(int status, MyModelRequestCallback<BaseModle> cb) {
        // The int is sent as its decimal text, for example 2 becomes "2".
        new PostRequest(HttpUrl.APP_STATUS).param("status", String.valueOf(status)).execute(cb);
    }

    public static void getPolicy(MyModelRequestCallback<PolicyModle> cb) {
        new GetRequest(HttpUrl.POLICY).execute(cb);
    }

    public static void getAdConfig(boolean refresh, MyModelRequestCallback<AppAdListModel> cb) {
        // refresh is sent as the text "true" or "false".
        new GetRequest(HttpUrl.AD_CONFIG).param("refresh", String.valueOf(refresh)).execute(cb);
    }

    /** Starts a reward-video (BONUS) watch record. */
    public static void getAdWatch(int adId, MyModelRequestCallback<AdWatchModle> cb) {
        // adId is sent as decimal text; the answer, an AdWatchModle, carries the new record's
        // recordId.
        new PostRequest(HttpUrl.AD_WATCH).param("adId", String.valueOf(adId)).execute(cb);
    }

    /** Starts an interstitial (POPUP) watch record. */
    public static void getAdChaPingWatch(int adId, MyModelRequestCallback<AdWatchModle> cb) {
        new PostRequest(HttpUrl.AD_POPUP_WATCH).param("adId", String.valueOf(adId)).execute(cb);
    }

    public static void delAdWatch(MyModelRequestCallback<BaseModle> cb) {
        // Sends no parameters at all.
        new PostRequest(HttpUrl.AD_WATCH_CANCEL).execute(cb);
    }

    public static void getAdReceiveByPoPu(String adId, MyModelRequestCallback<AdReceivePopuModle> cb) {
        // Unlike the watch calls, adId is taken as a String here and sent unchanged.
        new PostRequest(HttpUrl.AD_RECEIVE_POPUP).param("adId", adId).execute(cb);
    }

    public static void getAdReceive(String recordId, String transid, String videoDuration, String ecpm,
                                    MyModelRequestCallback<AdReceiveModle> cb) {
        // All four values are passed through as strings with no checks.
        receive(new PostRequest(HttpUrl.AD_RECEIVE), recordId, transid, videoDuration, ecpm).execute(cb);
    }

    public static void getAdReceiveFail(String recordId, String transid, String videoDuration, String ecpm,
                                        MyModelRequestCallback<AdReceiveModle> cb) {
        // Same four parameters as getAdReceive, sent to the failure endpoint instead.
        receive(new PostRequest(HttpUrl.AD_RECEIVE_FAIL), recordId, transid, videoDuration, ecpm).execute(cb);
    }

    public static void getInviteInfo(MyModelRequestCallback<InviteModle> cb) {
        new GetRequest(HttpUrl.INVITE_INFO).execute(cb);
    }

    public static void withdrawInvite(MyModelRequestCallback<BaseModle> cb) {
        new PostRequest(HttpUrl.INVITE_WITHDRAW).execute(cb);
    }

    public static void getPayCode(MyModelRequestCallback<PayCodeModle> cb) {
        new GetRequest(HttpUrl.PAY_CODE).execute(cb);
    }

    /** url: the full weather API address with its query. */
    public static void getTianQi(String url, MyModelRequestCallback<WeatherModel> cb) {
        // When url lies outside HttpUrl.HOST, AppRequestInterceptor adds neither the token nor the
        // app headers. The answer still goes through MyModelRequestCallback, so it needs a
        // top-level code of 200 to reach onMySuccess.
        new GetRequest(url).execute(cb);
    }

    /**
     * Adds the four receive fields in a fixed order and returns the chained request, so the caller
     * can call execute on it.
     */
    private static Request receive(Request r, String recordId, String transid, String videoDuration, String ecpm) {
        return r.param("recordId", recordId).param("transid", transid)
                .param("videoDuration", videoDuration).param("ecpm", ecpm);
    }
}
