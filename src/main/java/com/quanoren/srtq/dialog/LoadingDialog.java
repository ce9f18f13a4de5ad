package com.quanoren.srtq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.quanoren.srtq.R;

/**
 * 加载中弹窗：转圈 + 文字；由调用方 show()/dismiss()
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
    }
}
