/*
 * Robolectric tests that log in, build MainActivity, switch its bottom tabs by clicking
 * R.id.layout1 to layout3, and read each tab's fragment view from a MainActivity field by
 * reflection. The calendar test first loads the ad config into both ad utils, then checks the
 * dates, the lunar text and the banner. The me test checks the name, coins and rows, and the bind
 * test drives bandWx through a subclass that captures its result.
 */
package com.quanoren.srtq.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.haibin.calendarview.CalendarView;
import com.quanoren.srtq.*;
import com.quanoren.srtq.adutils.*;
import com.quanoren.srtq.http.*;
import com.quanoren.srtq.modle.*;
import com.quanoren.srtq.util.MyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;

public class TabsTest extends AppTest {
    private MainActivity main;

    /**
     * Calls bandWx with a fixed state and keeps what bandWxOk receives, so bound stays null until
     * a bind succeeds.
     */
    public static class BindFragment extends MeNewFragment {
        UserModle bound;

        void bind(String code) {
            bandWx(code, "state");
        }

        @Override
        protected void bandWxOk(UserModle model) {
            bound = model;
        }
    }

    /**
     * Tab 0, 1 or 2 picks layout1, layout2 or layout3, and any other index throws; the named field
     * must hold a Fragment.
     */
    private View page(String field, int tab) throws Exception {
        main.findViewById(new int[]{R.id.layout1, R.id.layout2, R.id.layout3}[tab]).performClick();
        idle();
        return ((Fragment) ReflectionHelpers.getField(main, field)).getView();
    }

    private void startMain(String code) throws Exception {
        login(code, "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and every ancestor are visible.
     */
    private static String rows(View page) {
        return page.findViewById(R.id.llMeCoin).isShown() + "," + page.findViewById(R.id.llMeInvite).isShown();
    }

    /**
     * Month is 1-based here (2026, 2 is February), and both labels are looked up under the
     * calendar's parent view.
     */
    private String tapDay(CalendarView cv, int year, int month, int day) {
        cv.scrollToCalendar(year, month, 1);
        assertTrue(click(cv, String.valueOf(day)));
        View page = (View) cv.getParent();
        return text(page, R.id.tvCalDate) + " " + text(page, R.id.tvCalLunar);
    }

    @Test
    public void calendarTabShowsCurrentMonthTappedDayLunarDateAndBanner() throws Exception {
        startMain("t7-tabs-calendar");
        boolean[] got = new boolean[1];
        // The ad config must be stored before the calendar tab opens so that its banner has one to
        // use.
        CommonInterface.getAdConfig(true, new MyModelRequestCallback<AppAdListModel>() {
            @Override
            public void onMySuccess(AppAdListModel model) {
                BaiDuAdUtils.setAdConfig(model);
                KsAdUtils.setAdConfig(model);
                got[0] = true;
            }
        });
        waitFor(() -> got[0]);
        View page = page("calendarFragment", 1);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so month index 2 on day 5 gives "3月5日".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"
                + now.get(Calendar.DAY_OF_MONTH) + "日", text(page, R.id.tvCalDate));
        CalendarView cv = page.findViewById(R.id.calendarView);
        // Ending with the month's last day, for example "|30|", shows that the current month is on
        // display.
        assertTrue(texts(cv).endsWith("|" + now.getActualMaximum(Calendar.DAY_OF_MONTH) + "|"));
        assertEquals("2026年2月17日 农历正月初一", tapDay(cv, 2026, 2, 17));
        assertEquals("2024年2月9日 农历腊月三十", tapDay(cv, 2024, 2, 9));
        assertEquals("2024年1月10日 农历冬月廿九", tapDay(cv, 2024, 1, 10));
        assertEquals("2026年9月25日 农历八月十五", tapDay(cv, 2026, 9, 25));
        assertEquals("广告|", texts(page.findViewById(R.id.bannerContainer)));
        // With the Baidu list emptied, three revisits must still leave one banner child, so
        // banners do not stack.
        BaiDuAdUtils.baiDuConfigList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            page("mainFragment", 0);
            page = page("calendarFragment", 1);
        }
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void meTabShowsServerNameAndCoinsAndRowsFollowFlags() throws Exception {
        startMain("t7-tabs-me");
        View page = page("meFragment", 2);
        // The name arrives after the tab opens, so the test waits for it.
        waitFor(() -> text(page, R.id.tvMeName).matches("微信用户\\d+"));
        assertEquals("0", text(page, R.id.tvMeCoin));
        waitFor(() -> rows(page).equals("true,true"));
        boolean[] paid = new boolean[1];
        // Receive runs inside the watch callback because it needs the record id that watch
        // returns.
        CommonInterface.getAdWatch(9, new MyModelRequestCallback<AdWatchModle>() {
            @Override
            public void onMySuccess(AdWatchModle watch) {
                CommonInterface.getAdReceive(watch.getData().getRecordId(), "t", "5", "1",
                        new MyModelRequestCallback<AdReceiveModle>() {
                            @Override
                            public void onMySuccess(AdReceiveModle model) {
                                paid[0] = true;
                            }
                        });
            }
        });
        waitFor(() -> paid[0]);
        // Reopening the tab shows the new total: 0 before, and 100 after one receive.
        page("calendarFragment", 1);
        page("meFragment", 2);
        waitFor(() -> text(page, R.id.tvMeCoin).equals("100"));
        MeNewFragment me = ReflectionHelpers.getField(main, "meFragment");
        // The first flag drives llMeCoin and the second drives llMeInvite, so (false, true) gives
        // "false,true".
        me.setBtnStatus(false, true);
        assertEquals("false,true", rows(page));
        me.setBtnStatus(true, false);
        assertEquals("true,false", rows(page));
    }

    @Test
    public void bandWxStoresOpenIdAndNameOrShowsRefusal() throws Exception {
        // This login gives the taken code to another account, so the later bind of that code is
        // refused.
        login("t7-tabs-bind-taken", "");
        startMain("t7-tabs-bind");
        BindFragment f = new BindFragment();
        // commitNow attaches the fragment at once, before bind runs.
        main.getSupportFragmentManager().beginTransaction().add(f, "bind").commitNow();
        f.bind("t7-tabs-bind-taken");
        waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(f.bound);
        assertEquals("", MyConfig.getInstance().getString("open_id", ""));
        f.bind("t7-tabs-bind-new");
        waitFor(() -> f.bound != null);
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        // The open id is wx_ plus the bound code.
        assertEquals("wx_t7-tabs-bind-new", MyConfig.getInstance().getString("open_id", ""));
        assertEquals(f.bound.getResult().getWxName(), MyConfig.getInstance().getString("wx_name", ""));
    }
}
