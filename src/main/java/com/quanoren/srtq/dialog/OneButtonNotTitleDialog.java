package com.quanoren.srtq.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 标题 + 内容 + 按钮文字可设的弹窗，创建即显示；按钮只回调，由调用方 hide()
 */
public class OneButtonNotTitleDialog extends TwoButtonNotTitleDialog {

    public OneButtonNotTitleDialog(Activity activity) {
        super(activity);
    }

    public void setButton(String okText, String cancelText) {
        tvOk.setText(okText);
        tvCancel.setText(cancelText);
        tvCancel.setVisibility(View.VISIBLE);
    }
}
