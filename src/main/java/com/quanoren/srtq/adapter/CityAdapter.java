package com.quanoren.srtq.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.srtq.R;
import com.quanoren.srtq.modle.DistrictModel;

/**
 * 城市列表，点击的条目以 tag 带上 DistrictModel
 */
public class CityAdapter extends BaseQuickAdapter<DistrictModel, BaseViewHolder> {

    private View.OnClickListener itemClickListener;

    public CityAdapter(View.OnClickListener itemClickListener) {
        super(R.layout.item_city);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictModel item) {
        helper.setText(R.id.tvCity, item.getCity());
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(itemClickListener);
    }
}
