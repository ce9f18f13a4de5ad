package com.quanoren.srtq.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.srtq.R;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.PayCodeModle;
import com.quanoren.srtq.util.QRCodeUtil;

/**
 * 开通正式版：显示付款二维码和价格
 */
public class PayCodeActivity extends BaseActivity {

    private ImageView imgPayCode;
    private TextView tvPayPrice;

    @Override
    protected int provideContentViewId() {
        return R.layout.act_pay_code;
    }

    @Override
    public void initMyView() {
        super.initMyView();
        setbar(findViewById(R.id.view_top));
        imgPayCode = findViewById(R.id.imgPayCode);
        tvPayPrice = findViewById(R.id.tvPayPrice);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPayCode();
    }

    private void getPayCode() {
        CommonInterface.getPayCode(new MyModelRequestCallback<PayCodeModle>() {
            @Override
            public void onMySuccess(PayCodeModle model) {
                super.onMySuccess(model);
                if (isFinishing() || model == null || model.getData() == null) {
                    return;
                }
                imgPayCode.setImageBitmap(QRCodeUtil.createQRCode(model.getData().getPayUrl(), 400));
                tvPayPrice.setText("¥" + model.getData().getPrice());
            }
        });
    }
}
