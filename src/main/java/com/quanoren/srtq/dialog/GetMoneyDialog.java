package com.quanoren.srtq.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.quanoren.srtq.R;
import com.quanoren.srtq.util.ViewUtils;

/**
 * 领取金币结果弹窗，创建即显示
 */
public class GetMoneyDialog extends Dialog {

    private OnItemClickListener onItemClickListener;

    public GetMoneyDialog(Activity activity, String coin, String ecpmMsg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_money);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        ViewUtils.setTextView(findViewById(R.id.tv_money), "恭喜获得" + coin + "金币");
        ViewUtils.setTextView(findViewById(R.id.tv_ecpm), ecpmMsg);
        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLook();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onLook();
    }
}
