package com.quanoren.srtq.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.srtq.R;
import com.quanoren.srtq.modle.WeatherModel;

/**
 * 首页逐小时天气
 */
public class HomeWeatherHoursAdapter extends BaseQuickAdapter<WeatherModel.HourBean, BaseViewHolder> {

    public HomeWeatherHoursAdapter(Context context) {
        super(R.layout.item_weather_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherModel.HourBean item) {
        helper.setText(R.id.tvHourTime, item.getTime());
        helper.setText(R.id.tvHourTemp, item.getTemperature() + "℃");
        helper.setText(R.id.tvHourPhrase, item.getPhrase());
    }
}
