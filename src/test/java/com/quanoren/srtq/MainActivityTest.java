/*
 * Robolectric tests of the main screen against StubServer: tabs, weather loading and caching, the
 * lunar date line, city import, location and city switching, the city picker, expired login, and
 * the notification prompt. Each test starts logged in as a new user with no cached weather. Every
 * request passes through the app's own interceptor and is recorded in sent. Requests to worldchina
 * URLs wait on gate, so a test can hold them back and check what is shown before they answer.
 */
package com.quanoren.srtq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.icu.util.ChineseCalendar;
import android.location.*;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.gson.Gson;
import com.quanoren.srtq.activity.LoginPwdActivity;
import com.quanoren.srtq.activity.SelCity2Activity;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.dao.CityCnDao;
import com.quanoren.srtq.dao.CityDbHelper;
import com.quanoren.srtq.dao.DistrictDao;
import com.quanoren.srtq.fragment.CalendarFragment;
import com.quanoren.srtq.fragment.MainNewFragment;
import com.quanoren.srtq.http.AppRequestInterceptor;
import com.quanoren.srtq.http.HttpUrl;
import com.quanoren.srtq.modle.AppAdListModel;
import com.quanoren.srtq.modle.DistrictModel;
import com.quanoren.srtq.modle.LocationModle;
import com.quanoren.srtq.util.ActivityCollector;
import com.quanoren.srtq.util.DayUtils;
import com.quanoren.srtq.util.MyCacheUtils;
import com.quanoren.srtq.util.MyConfig;
import com.sd.lib.http.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Installs Geo as the Geocoder shadow for every test in this class.
 */
@Config(shadows = MainActivityTest.Geo.class)
public class MainActivityTest extends AppTest {
    /** ShadowGeocoder keeps its answer per instance; the app makes its own Geocoder. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static, so the answer reaches every Geocoder the app creates; setUp resets it to empty,
         * so only tests that locate get an address.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return found;
        }
    }

    /**
     * Each entry is the request URL followed by its params map. A CopyOnWriteArrayList is used
     * because requests are recorded on worker threads while the test thread reads the list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * A count of zero lets requests through; a test swaps in a latch of one to hold worldchina
     * requests until countDown. The field is volatile so worker threads see the swap.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    /**
     * Controller of the latest start(), used to take that activity through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> ctl;

    @Before
    public void setUp() throws Exception {
        // ActivityCollector's list is static and outlives a test, so activities left over from an
        // earlier test are finished first.
        ActivityCollector.getInstance().finishAllActivity();
        Geo.found = Collections.emptyList();
        AppRequestInterceptor app = new AppRequestInterceptor();
        RequestManager.getInstance().setRequestInterceptor(r -> {
            // The app's interceptor runs first, so requests keep whatever it adds; params is a
            // private field read by reflection.
            app.beforeExecute(r);
            sent.add(r.getUrl() + ReflectionHelpers.getField(r, "params"));
            // Blocks the worker thread that sends the request, not the test thread, until gate
            // opens.
            if (r.getUrl().contains("worldchina")) Uninterruptibles.awaitUninterruptibly(gate);
        });
        // A new random code per test, so each test logs in with a code no earlier test used.
        login("main-" + UUID.randomUUID(), "");
        // With no cached weather, the first start has to load weather from the server.
        SPUtils.getInstance().remove("weatherContent");
    }

    private MainActivity start() throws Exception {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        // A non-empty wind direction shows that weather has been drawn.
        waitFor(() -> !text(ctl.get(), R.id.tvWindDirCompass).isEmpty());
        return ctl.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the type, or null when there is none.
     */
    private static <T extends Fragment> T page(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Builds a location with the given province, city and district names; the feature name is
     * always 三里屯.
     */
    private static LocationModle fix(String admin, String city, String district) {
        LocationModle m = new LocationModle();
        m.setAdminArea(admin);
        m.setLocality(city);
        m.setSubAdminArea(district);
        m.setFeatureName("三里屯");
        return m;
    }

    /**
     * Reads the location the app stored as JSON under location_model.
     */
    private static LocationModle saved() {
        return new Gson().fromJson(MyConfig.getInstance().getString("location_model", ""), LocationModle.class);
    }

    /**
     * Grants the location permissions, makes the Geocoder answer with Beijing Chaoyang, and feeds
     * one network location; its coordinates do not matter, because Geo ignores them.
     */
    private static void locateInChaoyang() {
        grantPermissions();
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setSubAdminArea("朝阳区");
        a.setFeatureName("三里屯");
        Geo.found = Collections.singletonList(a);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void tabsSelectPagesReloadHomeOncePerMinuteAndBackTwiceExits() throws Exception {
        MainActivity a = start();
        // The app reports status=1 to APP_STATUS on start; the last line of this test expects
        // status=2 after destroy.
        waitFor(() -> sent.contains(HttpUrl.APP_STATUS + "{status=1}"));
        View[] tabs = {a.findViewById(R.id.layout1), a.findViewById(R.id.layout2), a.findViewById(R.id.layout3)};
        tabs[2].performClick();
        assertNotNull(a.findViewById(R.id.img3).getAnimation());
        assertTrue(tabs[2].isSelected() && !tabs[0].isSelected());
        // Waits until the third page shows a user name returned by the server.
        waitFor(() -> text(a, R.id.tvMeName).startsWith("微信用户"));
        // One banner ad config, so the calendar page has a banner to fill when it is shown.
        KsAdUtils.setAdConfig(new Gson().fromJson(
                "{data:[{adId:10,channel:2,adPosition:BANNER,positionId:'10004'}]}", AppAdListModel.class));
        tabs[1].performClick();
        ViewGroup banner = page(a, CalendarFragment.class).getView().findViewById(R.id.bannerContainer);
        waitFor(() -> banner.getChildCount() > 0);
        TextView time = a.findViewById(R.id.tv_time);
        time.setText("");
        // Home reloads only once mLoadTime is old enough: 55 s back leaves the cleared date empty,
        // while 61 s back redraws it.
        ReflectionHelpers.setField(a, "mLoadTime", System.currentTimeMillis() - 55_000);
        tabs[0].performClick();
        assertEquals("", time.getText().toString());
        ReflectionHelpers.setField(a, "mLoadTime", System.currentTimeMillis() - 61_000);
        tabs[1].performClick();
        tabs[0].performClick();
        assertEquals(DayUtils.getHomeTodayMsg(), time.getText().toString());

        // The first back press toasts. After 1.6 s a second press does not finish the activity,
        // and a third press right after it finishes it and empties ActivityCollector.
        a.onBackPressed();
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(0, ActivityCollector.getSize());
        ctl.pause().stop().destroy();
        waitFor(() -> sent.contains(HttpUrl.APP_STATUS + "{status=2}"));
    }

    @Test
    public void firstStartShowsBeijingWeatherCachedForNextStartAndRefreshReloads() throws Exception {
        MainActivity a = start();
        // With no location, Beijing is shown and saved with code 110100000000.
        assertEquals("北京市", text(a, R.id.tv_city));
        assertEquals("北风", text(a, R.id.tvWindDirCompass));
        assertEquals("3℃~9℃", text(a, R.id.tvTemperature));
        assertEquals("良", text(a, R.id.tvAir));
        assertEquals("晴 3℃~9℃", text(a, R.id.tv_weather));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.rv1)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv2)).getAdapter().getItemCount());
        assertEquals("110100000000", saved().getCode());

        // Changing the cached wind text and holding worldchina requests shows that a second start
        // draws from the cache first, and that the released answer then replaces it.
        SPUtils.getInstance().put("weatherContent",
                SPUtils.getInstance().getString("weatherContent").replace("北风", "西风"));
        gate = new CountDownLatch(1);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("西风", text(b, R.id.tvWindDirCompass));
        gate.countDown();
        waitFor(() -> text(b, R.id.tvWindDirCompass).equals("北风"));

        ((TextView) b.findViewById(R.id.tv_time)).setText("");
        ((TextView) b.findViewById(R.id.tvAir)).setText("");
        // Refresh redraws the date at once and reloads air quality, which arrives later.
        b.findViewById(R.id.imgRefresh).performClick();
        assertEquals(DayUtils.getHomeTodayMsg(), text(b, R.id.tv_time));
        waitFor(() -> text(b, R.id.tvAir).equals("良"));
    }

    @Test
    public void dateLineShowsTodayAndItsLunarDate() throws Exception {
        MainActivity a = start();
        // ChineseCalendar.MONTH counts from 0, so +1 gives the 1 to 12 range that
        // DayUtils.getMonth expects; DAY_OF_MONTH is already 1-based.
        ChineseCalendar lunar = new ChineseCalendar(new Date());
        assertEquals(DayUtils.getHomeTodayMsg(), text(a, R.id.tv_time));
        assertEquals("农历" + DayUtils.getMonth(lunar.get(ChineseCalendar.MONTH) + 1) + "月"
                + DayUtils.getDay(lunar.get(ChineseCalendar.DAY_OF_MONTH)), text(a, R.id.tv_time2));
    }

    @Test
    public void firstWeatherImportsCitiesThenOffersLocatedCityAndOkSwitchesToIt() throws Exception {
        locateInChaoyang();
        MainActivity a = start();
        // The first weather load imports the city tables, then the located district is offered in
        // a dialog.
        waitFor(() -> dialogTexts().contains("是否切换当前定位城市:北京市北京市朝阳区"));
        assertEquals(7, new DistrictDao(a).queryCount());
        clickDialog("确定");
        assertEquals("北京市", text(a, R.id.tv_city));
        assertEquals("朝阳区  三里屯", text(a, R.id.tv_addr));
        assertEquals("110105000000", saved().getCode());
        // A city taken from location is stored with sel false, unlike one the user picks.
        assertFalse(saved().isSel());
        // After the switch, weather requests use Chaoyang's adcode.
        waitFor(() -> sent.stream().anyMatch(s -> s.contains("adcode=110105000000")));

        MainActivity b = start();
        assertEquals("朝阳区  三里屯", text(b, R.id.tv_addr));
    }

    @Test
    public void cityImportParsesAssetLinesAndRunsOnlyWhenATableIsEmpty() throws Exception {
        DistrictDao dao = new DistrictDao(RuntimeEnvironment.getApplication());
        DistrictModel old = new DistrictModel();
        old.setCity("旧区");
        // One old district row: city_cn is still empty, so the import runs anyway and replaces the
        // district rows.
        dao.insert(Collections.singletonList(old));
        start();
        waitFor(() -> dao.queryCount() == 7);
        assertEquals(3, new CityCnDao(RuntimeEnvironment.getApplication()).queryCount());
        try (Cursor c = new CityDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id, code, name, pinyin, lat, sort FROM city_cn WHERE id = '2'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("2|310000|上海市|ShangHai|31.23|2", String.join("|", c.getString(0), c.getString(1),
                    c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        }
        // findByName takes the name as a quoted SQL literal.
        assertNull(dao.findByName("'旧区'"));
        DistrictModel m = dao.findByName("'朝阳区'");
        assertEquals("110105000000", m.getId());
        assertEquals("110100000000", m.getPid());

        // With both tables filled, the next start skips the import, so the extra row stays: 7 + 1
        // = 8.
        dao.insert(Collections.singletonList(old));
        start();
        idle();
        assertEquals(8, dao.queryCount());
    }

    @Test
    public void citySwitchIsAskedOnceForChosenCityOrOtherAreaButNotForSameArea() throws Exception {
        // Saved state is a user-chosen (sel:true) Shanghai city.
        MyConfig.getInstance().setString("location_model", "{sel:true,locality:'上海市',code:'310100000000'}");
        MainActivity a = start();
        a.getLocationOk(fix("北京市", "北京市", "朝阳区"));
        assertEquals("朝阳区  三里屯", text(a, R.id.tv_addr));
        assertTrue(dialogTexts().contains("是否切换当前定位城市:北京市北京市朝阳区"));
        Dialog asked = ShadowDialog.getLatestDialog();
        // A second location while the first question is still open asks nothing new.
        a.getLocationOk(fix("北京市", "北京市", "海淀区"));
        assertSame(asked, ShadowDialog.getLatestDialog());
        // Cancel keeps the chosen city and its code.
        clickDialog("取消");
        assertEquals("上海市", text(a, R.id.tv_city));
        assertEquals("310100000000", saved().getCode());

        // Now the saved city is a located Chaoyang: the same district asks nothing, while another
        // district asks again.
        MyConfig.getInstance().setString("location_model", new Gson().toJson(fix("北京市", "北京市", "朝阳区")));
        a.getLocationOk(fix("北京市", "北京市", "朝阳区"));
        assertEquals("", dialogTexts());
        a.getLocationOk(fix("北京市", "北京市", "海淀区"));
        assertTrue(dialogTexts().contains("海淀区"));
    }

    @Test
    public void setAddrShortensLongDistrictNamesAndShowsMunicipalityOnce() throws Exception {
        MainActivity a = start();
        waitFor(() -> new DistrictDao(a).queryCount() == 7);
        MainNewFragment home = page(a, MainNewFragment.class);
        // A nine-character district is cut to 浦东新区 and resolved to its code; a municipality shows
        // its name only once.
        home.setAddr(fix("上海市", "上海市", "浦东新区陆家嘴街道"));
        assertEquals("上海市", text(a, R.id.tv_city));
        assertEquals("310115000000", saved().getCode());
        assertEquals("浦东新区", saved().getSubAdminArea());
        // With four characters after 天河区 the code is not found and stays unchanged; with five it
        // resolves to 天河区's code. A province that differs from its city is shown together with the
        // city.
        home.setAddr(fix("广东省", "广州市", "天河区某某某某"));
        assertEquals("广东省  广州市", text(a, R.id.tv_city));
        assertEquals("310115000000", saved().getCode());
        home.setAddr(fix("广东省", "广州市", "天河区某某某某某"));
        assertEquals("440106000000", saved().getCode());
        // A missing city name still resolves by district.
        home.setAddr(fix("上海市", null, "浦东新区陆家嘴街道"));
        assertEquals("310115000000", saved().getCode());
        // The value the test expects in location_msg after these calls.
        assertEquals("广州市,上海市", MyConfig.getInstance().getString("location_msg", ""));
        // On the next start the refresh button is shown.
        assertTrue(start().findViewById(R.id.imgRefresh).isShown());
    }

    @Test
    public void cityPickerSearchesDistrictsAndHomeShowsChosenCityNowAndAtNextStart() throws Exception {
        MainActivity a = start();
        waitFor(() -> new DistrictDao(a).queryCount() == 7);
        // Tapping the address area opens SelCity2Activity for a result.
        a.findViewById(R.id.llAddr).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelCity2Activity.class.getName(), req.intent.getComponent().getClassName());
        SelCity2Activity sel = Robolectric.buildActivity(SelCity2Activity.class, req.intent).setup().get();
        RecyclerView list = sel.findViewById(R.id.rcvCity);
        assertEquals(7, list.getAdapter().getItemCount());
        EditText search = sel.findViewById(R.id.etSearchCity);
        search.setText("区");
        // Search filters as the text changes: 区 matches 4 of the 7 districts.
        assertEquals(4, list.getAdapter().getItemCount());
        search.setText("天河");
        // Idling lets the list lay out its filtered rows before the first row is clicked.
        idle();
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        Intent result = shadowOf(sel).getResultIntent();
        assertEquals("440106000000", result.getStringExtra("extra_code"));
        // Feeding the result back makes home load weather for 天河区 and mark the city as chosen.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, result);
        waitFor(() -> text(a, R.id.tvTemperature).equals("22℃"));
        assertEquals("天河区", text(a, R.id.tv_city));
        assertTrue(saved().isSel());

        // The chosen city survives a restart and is then refreshed from the server.
        MainActivity b = start();
        assertEquals("天河区", text(b, R.id.tv_city));
        assertTrue(b.findViewById(R.id.tv_city).isShown() && b.findViewById(R.id.imgRefresh).isShown());
        waitFor(() -> text(b, R.id.tvWindDirCompass).equals("南风"));
    }

    @Test
    public void unauthorizedAnswerAsksOnceToLogInAgainAndOkClearsBothTokens() throws Exception {
        MainActivity a = start();
        // An unknown token makes the next request come back unauthorized.
        MyCacheUtils.saveLoginToken("unknown-token");
        a.findViewById(R.id.layout3).performClick();
        waitFor(() -> dialogTexts().contains("签名已失效，请重新登录?"));
        Dialog asked = ShadowDialog.getLatestDialog();
        // Clicking tabs again raises a toast, but no second dialog; the first dialog stays the
        // latest one.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.layout2).performClick();
        a.findViewById(R.id.layout3).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertSame(asked, ShadowDialog.getLatestDialog());
        clickDialog("确定");
        assertEquals("", MyCacheUtils.getLoginToken());
        // token_id reads as "" rather than null, so it is overwritten with an empty string, not
        // removed.
        assertEquals("", MyConfig.getInstance().getString("token_id", null));
        // OK finishes every collected activity and opens LoginPwdActivity.
        assertEquals(0, ActivityCollector.getSize());
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOffAtFirstStartOfferTheAppSettingsOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        MainActivity a = start();
        assertTrue(dialogTexts().contains("是否开启通知栏权限，避免错过重要消息"));
        // The prompt is recorded by setting is_first_show_notifacation to 1, and the next start
        // shows no prompt.
        assertEquals(1, MyConfig.getInstance().getInt("is_first_show_notifacation", 0));
        clickDialog("确定");
        Intent settings = shadowOf(a).getNextStartedActivity();
        // OK opens the notification settings page with this app's package as an extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(a.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        start();
        assertEquals("", dialogTexts());
    }
}
