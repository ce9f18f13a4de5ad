/*
 * Tests the home screen's banner and reward-ad chains in MainNewFragment against the app server,
 * with ad configs swapped in through KsAdUtils and BaiDuAdUtils. start logs in a fresh random
 * account, loads the server's ad config once if the static lists are empty, builds MainActivity
 * and reads the home fragment reflectively. answer starts a second HttpServer on first use and
 * installs a ProxySelector that sends only the overridden paths to it, counting hits per path;
 * stopFake restores the original selector after each test. Time moves through until and advance on
 * the main looper, and dialog state is read from ShadowDialog.
 */
package com.quanoren.srtq.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.quanoren.srtq.*;
import com.quanoren.srtq.adutils.*;
import com.quanoren.srtq.dialog.*;
import com.quanoren.srtq.http.*;
import com.quanoren.srtq.modle.*;
import com.quanoren.srtq.util.MyConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

public class AdRewardTest extends AppTest {
    /**
     * A single channel 3 popup entry with "-1", used when a test only cares about the bonus list.
     */
    private static final String NO_POPUP = ad(5, 3, "POPUP", "-1");
    /**
     * Maps a path to its JSON body; a path goes to the second server only while it has an entry
     * here.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Concurrent maps because server handler threads write hits while the test thread reads them.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final ProxySelector proxies = ProxySelector.getDefault();
    private HttpServer fake;
    private ActivityController<MainActivity> controller;
    private MainNewFragment home;

    @Test
    public void bannerFillsHomeAndCalendarContainersWithFirstBaiduAdThatLoads() throws Exception {
        start();
        ViewGroup homeBanner = banner("mainFragment"), calBanner = banner("calendarFragment");
        until(() -> homeBanner.getChildCount() == 1);
        // The banner child's background colour identifies which ad filled the container.
        assertEquals(0xFF00695C, color(homeBanner));
        // The calendar banner stays empty until its tab is opened.
        assertEquals(0, calBanner.getChildCount());
        tab(R.id.layout2);
        until(() -> calBanner.getChildCount() == 1);
        assertEquals(0xFF00695C, color(calBanner));
    }

    @Test
    public void rewardButtonsShowWhenLastWatchIsOlderThan177sAndHideWhenShowAdIsOff() throws Exception {
        start();
        // Buttons 1 and 2 are stamped 175 s and 179 s ago, so only button 2 is past the 177 s
        // limit and shows.
        setLastWatch(1, 175_000);
        setLastWatch(2, 179_000);
        until(() -> visible(2));
        assertTrue(!visible(1) && visible(3) && visible(4) && visible(5));
        // The stamps are swapped; after 5 s of looper time the refresh shows button 1 (179 s) and
        // hides button 2 (0 s).
        setLastWatch(1, 179_000);
        setLastWatch(2, 0);
        advance(5_000);
        assertTrue(visible(1) && !visible(2));
        // btnStatus now answers showAd false; the pause and resume make the screen read it again,
        // which hides buttons 1, 3, 4 and 5.
        answer("/api/user/btnStatus", "{code:200,data:{showAd:false,showCoin:true,showInvite:true}}");
        controller.pause().resume();
        until(() -> !visible(1) && !visible(3) && !visible(4) && !visible(5));
    }

    @Test
    public void rewardTapPaysServerCoinsThatGetMoneyDialogShowsOnEitherDraw() throws Exception {
        start();
        tapReward();
        until(() -> showing(PPDialog.class));
        assertEquals(0, coins());
        look();
        until(() -> showing(GetMoneyDialog.class));
        int coins = coins();
        // A non-null mBaiDuRewardVideoAd shows the draw picked the reward video, which pays 100
        // coins; the other branch pays 20.
        assertEquals(home.mBaiDuRewardVideoAd == null ? 20 : 100, coins);
        assertTrue(dialogTexts().contains("恭喜获得" + coins + "金币"));
        // Button 1 hides and img1 gets a timestamp, which starts its wait before it shows again.
        assertTrue(!visible(1) && MyConfig.getInstance().getLong("img1", 0) > 0);
        look();
        // A second look only opens a plain Dialog that closes again; the counts after it show no
        // second PPDialog, GetMoneyDialog or payment.
        until(() -> latest().getClass() == Dialog.class && !latest().isShowing());
        idle();
        assertEquals(1, shown(PPDialog.class).size());
        assertEquals(1, shown(GetMoneyDialog.class).size());
        assertEquals(coins, coins());
    }

    @Test
    public void noPopupFillDismissesLoadingAndOpensPPDialogOnce() throws Exception {
        setConfig(ad(5, 3, "POPUP", "-1"), ad(6, 3, "POPUP", "0"), ad(4, 2, "POPUP", "0"));
        start();
        tapReward();
        until(() -> showing(PPDialog.class));
        // Called directly to force the error path while the PPDialog is showing.
        home.loadAdError();
        idle();
        assertFalse(showing(LoadingDialog.class));
        // The error must dismiss loading without opening a second PPDialog.
        assertEquals(1, shown(PPDialog.class).size());
    }

    @Test
    public void rewardVideoClosedBeforeItsEndCancelsTheWatchAndPaysNothing() throws Exception {
        start();
        // Two bonus configs are tried; in each, the video's plain Dialog is cancelled and the
        // receive endpoint must report the watch as cancelled for that record.
        for (String bonus : new String[] {ad(8, 3, "BONUS", "0") + "," + ad(7, 2, "BONUS", "10003"), ad(9, 3, "BONUS", "7000003")}) {
            setConfig(NO_POPUP, bonus);
            rewardBranch();
            until(() -> latest().getClass() == Dialog.class && latest().isShowing());
            latest().cancel();
            idle();
            String[] msg = new String[1];
            // recordId is private; the test then makes the claim itself, with the other arguments
            // left empty.
            String recordId = ReflectionHelpers.getField(home, "recordId");
            CommonInterface.getAdReceive(recordId, "", "", "", new MyModelRequestCallback<AdReceiveModle>() {
                @Override
                public void onMyErrorStatus(int code, String m) {
                    msg[0] = m;
                }
            });
            waitFor(() -> msg[0] != null);
            // The bonus string is the assertion message, so a failure names the config that
            // failed.
            assertEquals(bonus, "观看已取消", msg[0]);
        }
        assertEquals(0, coins());
        assertEquals(0, shown(GetMoneyDialog.class).size());
    }

    @Test
    public void emptyPopupOrRewardListsDismissLoading() throws Exception {
        start();
        // Only a banner entry is configured, so the popup and reward lists are empty and
        // requestRewardAd must still dismiss loading.
        setConfig(ad(12, 3, "BANNER", "0"));
        home.requestRewardAd();
        until(() -> !showing(LoadingDialog.class));
        for (Runnable chain : new Runnable[] {home::requestBaiDuAdChaPingWatch, home::requestBaiDuAdWatch}) {
            // Loading is shown first so each chain has a dialog to dismiss.
            home.showLoading();
            chain.run();
            until(() -> !showing(LoadingDialog.class));
        }
    }

    @Test
    public void popupWatchAnsweredAfterLeavingLoadsNoAd() throws Exception {
        start();
        setConfig(ad(6, 3, "POPUP", "7000002"));
        home.requestRewardAd();
        home.requestBaiDuAdChaPingWatch();
        // The activity is destroyed before the popup answer arrives; the log line signals that the
        // answer came back, and no plain Dialog may follow.
        controller.pause().stop().destroy();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("百度popu watch返回值")));
        idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getClass() == Dialog.class));
    }

    @Test
    public void chainsSkipNoFillPositionsAndFallBackAtEndOrEmptyList() throws Exception {
        start();
        ViewGroup calBanner = banner("calendarFragment");
        // The entries with "-1" and "0" come first and the filled banner shows a colour different
        // from the default config's, so the chain passed over them.
        setConfig(ad(11, 3, "BANNER", "-1"), ad(12, 3, "BANNER", "0"), ad(10, 2, "BANNER", "0"),
                ad(10, 2, "BANNER", "10004"));
        tab(R.id.layout2);
        until(() -> calBanner.getChildCount() == 1);
        assertEquals(0xFF00796B, color(calBanner));
        // The bonus chain must end at the channel 2 "10003" entry, whose Kuaishou reward pays 100
        // coins.
        setConfig(NO_POPUP, ad(8, 3, "BONUS", "0"), ad(8, 2, "BONUS", "-1"), ad(7, 2, "BONUS", "10003"));
        rewardBranch();
        until(() -> showing(GetMoneyDialog.class));
        assertEquals("×|恭喜获得100金币|快手 激励视频广告奖励 ecpm：203|再看一个|", dialogTexts());
        assertEquals(100, coins());
    }

    @Test
    public void claimAsksAgainEvery1200msWhileProcessingAndFailClaimsAfterThe11th() throws Exception {
        start();
        setConfig(NO_POPUP, ad(9, 3, "BONUS", "7000003"));
        // The receive endpoint always answers processing, so the claim keeps asking again.
        answer("/api/ad/receive", "{code:200,data:{processing:true}}");
        for (int round : new int[] {1, 2}) {
            int before = claims();
            rewardBranch();
            // 5 s lets the video flow reach its first claim, which sets getMoneyRequestNum to 1.
            advance(5_000);
            waitFor(() -> ReflectionHelpers.<Integer>getField(home, "getMoneyRequestNum") == 1);
            // 1100 ms brings no new claim and 200 ms more brings one, which pins the retry
            // interval between 1100 and 1300 ms.
            advance(1_100);
            assertEquals(before + 1, claims());
            advance(200);
            waitFor(() -> claims() == before + 2);
            until(() -> shown(GetMoneyDialog.class).size() == round);
            // Each round ends after 11 claims with a GetMoneyDialog, and coins rise by 100 per
            // round.
            assertEquals(before + 11, claims());
            assertEquals(100 * round, coins());
        }
    }

    @After
    public void stopFake() {
        ProxySelector.setDefault(proxies);
        if (fake != null) fake.stop(0);
    }

    private void start() throws Exception {
        login("t6-" + UUID.randomUUID(), "");
        // The static lists outlive a single test in the same JVM, so the config is fetched only
        // while they are empty.
        if (KsAdUtils.ksConfigList.isEmpty()) {
            AppAdListModel[] m = new AppAdListModel[1];
            CommonInterface.getAdConfig(true, new MyModelRequestCallback<AppAdListModel>() {
                @Override
                public void onMySuccess(AppAdListModel model) {
                    m[0] = model;
                }
            });
            waitFor(() -> m[0] != null);
            KsAdUtils.setAdConfig(m[0]);
            BaiDuAdUtils.setAdConfig(m[0]);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // mainFragment is private, so it is read reflectively.
        home = ReflectionHelpers.getField(controller.get(), "mainFragment");
    }

    private void tab(int id) {
        controller.get().findViewById(id).performClick();
    }

    private void tapReward() throws Exception {
        until(() -> visible(1));
        button(1).performClick();
    }

    private static void look() {
        latest().findViewById(R.id.tv_look).performClick();
    }

    private int claims() {
        return hits.getOrDefault("/api/ad/receive", 0);
    }

    private ViewGroup banner(String fragment) {
        Fragment f = ReflectionHelpers.getField(controller.get(), fragment);
        // Works only after the fragment's view exists.
        return f.getView().findViewById(R.id.bannerContainer);
    }

    private static String ad(int id, int channel, String pos, String posId) {
        return "{adId:" + id + ",channel:" + channel + ",adPosition:" + pos + ",positionId:'" + posId + "'}";
    }

    private static void setConfig(String... ads) {
        // Gson's fromJson parses leniently, so the unquoted keys and values built by ad are
        // accepted.
        AppAdListModel model = new Gson().fromJson("{data:[" + String.join(",", ads) + "]}", AppAdListModel.class);
        KsAdUtils.setAdConfig(model);
        BaiDuAdUtils.setAdConfig(model);
    }

    /** Calls requestRewardAd until its draw picks the reward video. */
    private void rewardBranch() throws Exception {
        // Reset so the loop can tell when a fresh draw picked the video; at most 60 draws are
        // tried.
        home.mBaiDuRewardVideoAd = null;
        for (int i = 0; home.mBaiDuRewardVideoAd == null && i < 60; i++) {
            home.requestRewardAd();
            // Each attempt waits until either the video is picked or loading is dismissed.
            until(() -> home.mBaiDuRewardVideoAd != null || !showing(LoadingDialog.class));
        }
    }

    /** Answers this path from a second server, through the proxy selector. */
    private void answer(String path, String json) throws IOException {
        answers.put(path, json);
        if (fake == null) {
            // Port 0 lets the system choose a free port, which getAddress returns for the proxy.
            fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            fake.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath();
                hits.merge(p, 1, Integer::sum);
                byte[] body = answers.get(p).getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            fake.start();
            Proxy proxy = new Proxy(Proxy.Type.HTTP, fake.getAddress());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Paths without an override go through the original selector, so the real
                    // server still answers them.
                    return answers.containsKey(uri.getPath()) ? List.of(proxy) : proxies.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                }
            });
        }
    }

    private static int coins() throws Exception {
        // Starts at -1 because a real coin count can be 0.
        int[] c = {-1};
        CommonInterface.getUserInfo(new MyModelRequestCallback<UserInfoModle>() {
            @Override
            public void onMySuccess(UserInfoModle m) {
                c[0] = m.getData().getCoin();
            }
        });
        waitFor(() -> c[0] >= 0);
        return c[0];
    }

    /** Runs the main looper, the clock moving 100 ms a step, until cond holds. */
    private static void until(Callable<Boolean> cond) throws Exception {
        // 600 steps of 100 ms give 60 s of looper time; the 10 ms sleep gives network threads real
        // time to post their results.
        for (int i = 0; i < 600; i++) {
            // Idling before the check returns at once, without moving the clock, when the
            // condition already holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    private static void advance(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    private View button(int n) {
        // n is 1-based: 1 maps to imgPP1 and 5 to imgPP5.
        return home.getView().findViewById(new int[] {R.id.imgPP1, R.id.imgPP2, R.id.imgPP3, R.id.imgPP4, R.id.imgPP5}[n - 1]);
    }

    private boolean visible(int n) {
        return button(n).getVisibility() == View.VISIBLE;
    }

    private static void setLastWatch(int n, long ago) {
        // Uses wall-clock time, so ago counts back from now and not from the looper's clock.
        MyConfig.getInstance().setLong("img" + n, System.currentTimeMillis() - ago);
    }

    private static int color(ViewGroup container) {
        // Reads the last child, the view most recently added to the container.
        return ((ColorDrawable) container.getChildAt(container.getChildCount() - 1).getBackground()).getColor();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends Dialog> List<T> shown(Class<T> type) {
        // distinct counts a dialog instance only once even if ShadowDialog lists it more than
        // once.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast).distinct().toList();
    }

    private static boolean showing(Class<? extends Dialog> type) {
        return shown(type).stream().anyMatch(Dialog::isShowing);
    }
}
