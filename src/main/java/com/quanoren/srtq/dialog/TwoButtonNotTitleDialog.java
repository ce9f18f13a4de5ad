package com.quanoren.srtq.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanoren.srtq.R;

/**
 * 标题 + 内容 + 取消/确定 的弹窗，创建即显示；按钮只回调，由调用方 hide()
 */
public class TwoButtonNotTitleDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    protected TextView tvCancel;
    protected TextView tvOk;
    private OnItemClickListener onItemClickListener;

    public TwoButtonNotTitleDialog(Activity activity) {
        this(activity, true);
    }

    public TwoButtonNotTitleDialog(Activity activity, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnCancelItemClick();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnOkItemClick();
                }
            }
        });
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void hideCancel(String okText) {
        tvCancel.setVisibility(View.GONE);
        tvOk.setText(okText);
    }

    /** 关闭弹窗（dismiss，不留下隐藏的窗口） */
    @Override
    public void hide() {
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnOkItemClick();

        void OnCancelItemClick();
    }
}
