package com.quanoren.srtq.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.srtq.R;
import com.quanoren.srtq.modle.WeatherModel;

/**
 * 首页逐日天气
 */
public class HomeWeatherDayAdapter extends BaseQuickAdapter<WeatherModel.MonthBean, BaseViewHolder> {

    public HomeWeatherDayAdapter(Context context) {
        super(R.layout.item_weather_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherModel.MonthBean item) {
        helper.setText(R.id.tvDayDate, item.getDate());
        helper.setText(R.id.tvDayPhrase, item.getPhrase());
        helper.setText(R.id.tvDayTemp, item.getTemperatureMin() + "~" + item.getTemperatureMax() + "℃");
    }
}
