package com.quanoren.srtq.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoren.srtq.R;
import com.quanoren.srtq.adapter.CityAdapter;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.dao.DistrictDao;
import com.quanoren.srtq.modle.DistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出数据库里的地区，按输入筛选，选中后返回 extra_name / extra_code
 */
public class SelCity2Activity extends BaseActivity {

    private List<DistrictModel> allCitys;
    private CityAdapter cityAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.act_sel_city;
    }

    @Override
    public void initMyView() {
        super.initMyView();
        setbar(findViewById(R.id.view_top));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rcvCity = findViewById(R.id.rcvCity);
        rcvCity.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistrictModel model = (DistrictModel) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("extra_name", model.getCity());
                intent.putExtra("extra_code", model.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rcvCity.setAdapter(cityAdapter);
        allCitys = new DistrictDao(this).queryAll();
        cityAdapter.setNewData(new ArrayList<>(allCitys));

        EditText etSearchCity = findViewById(R.id.etSearchCity);
        etSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
    }

    private void filter(String key) {
        List<DistrictModel> list = new ArrayList<>();
        for (DistrictModel model : allCitys) {
            if (model.getCity() != null && model.getCity().contains(key)) {
                list.add(model);
            }
        }
        cityAdapter.setNewData(list);
    }
}
