/*
 * Shows a month calendar and, for the selected day, writes the solar date and the lunar month and
 * day into two text views. The select listener is registered before the calendar scrolls to today,
 * so any selection that scroll causes already reaches it. getAd asks for a banner through the
 * inherited requestKsBannerAd, and initView fills the inherited banner container field first.
 */
package com.quanoren.srtq.fragment;

import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.quanoren.srtq.R;
import com.quanoren.srtq.base.AdTxBaseFragment;
import com.quanoren.srtq.util.DayUtils;

/**
 * 日历：当月日历，选中日期显示公历和农历，底部banner广告
 */
public class CalendarFragment extends AdTxBaseFragment {

    private CalendarView mCalendarView;
    private TextView tvCalDate;
    private TextView tvCalLunar;

    @Override
    protected int provideContentViewId() {
        return R.layout.frag_calendar;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Assigns the inherited banner container field; getAd relies on it, so getAd should only
        // run after initView.
        mBannerContainer = view.findViewById(R.id.bannerContainer);
        tvCalDate = view.findViewById(R.id.tvCalDate);
        tvCalLunar = view.findViewById(R.id.tvCalLunar);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Numbers are joined raw with 年, 月 and 日 and no zero padding, so month 3 shows as
                // 3 and not 03.
                tvCalDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
                Calendar lunar = calendar.getLunarCalendar();
                // The lunar fields come from getLunarCalendar of the selected day; DayUtils turns
                // the month and day numbers into text, and only the month gets a 月 suffix here.
                tvCalLunar.setText("农历" + DayUtils.getMonth(lunar.getMonth()) + "月" + DayUtils.getDay(lunar.getDay()));
            }
        });
        // 默认选中今天
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    /**
     * 切换到日历时请求banner广告
     */
    public void getAd() {
        requestKsBannerAd();
    }
}
