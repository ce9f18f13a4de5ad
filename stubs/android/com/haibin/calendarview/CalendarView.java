// Stand-in for the haibin CalendarView: one month of day cells; a tap or scrollToCalendar selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub shows a single month with no paging and no range limits, so onCalendarOutOfRange is
 * never called; the library pages between months and reports dates outside its configured range
 * through that callback.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener listener;
    private TextView selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showMonth(getCurYear(), getCurMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Object tag = row.getChildAt(j).getTag();
                if (tag instanceof Calendar && ((Calendar) tag).getDay() == day) {
                    select((TextView) row.getChildAt(j), false);
                    return;
                }
            }
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    private void showMonth(int year, int month) {
        removeAllViews();
        selected = null;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int blanks = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < blanks + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            if (cell >= blanks) {
                int day = cell - blanks + 1;
                tv.setText(String.valueOf(day));
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTag(new Calendar(year, month, day));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select((TextView) v, true);
                    }
                });
            }
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Fill the last week so every cell keeps the same width.
        while (row != null && row.getChildCount() < 7) {
            row.addView(new TextView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(TextView tv, boolean isClick) {
        if (selected != null) {
            selected.setBackgroundColor(Color.TRANSPARENT);
            selected.setTextColor(Color.parseColor("#333333"));
        }
        selected = tv;
        tv.setBackgroundColor(Color.parseColor("#E53935"));
        tv.setTextColor(Color.WHITE);
        if (listener != null) {
            listener.onCalendarSelect((Calendar) tv.getTag(), isClick);
        }
    }
}
