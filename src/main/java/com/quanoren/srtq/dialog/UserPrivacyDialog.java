/*
 * Shows a modal consent dialog with a disagree and an agree button as soon as it is constructed.
 * setCancelable(false) stops the back key and outside taps from closing it, so in this code only
 * the two buttons close it. Each button dismisses the dialog first and then calls its own optional
 * listener. The listener fields are read at click time, so listeners set right after the
 * constructor returns still take effect.
 */
package com.quanoren.srtq.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.quanoren.srtq.R;

/**
 * 用户协议与隐私政策弹窗，创建即显示，不可取消
 */
public class UserPrivacyDialog extends Dialog {

    /**
     * Called after the disagree button has dismissed the dialog; when null the tap only closes the
     * dialog.
     */
    private OnCancelClickListener onCancelClickListener;
    /**
     * Called after the agree button has dismissed the dialog; when null the tap only closes the
     * dialog.
     */
    private OnCheckClickListener onCheckClickListener;

    public UserPrivacyDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_privacy);
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick();
                }
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCheckClickListener != null) {
                    onCheckClickListener.onClick();
                }
            }
        });
        // Shown from inside the constructor, so callers receive an already visible dialog and
        // attach their listeners afterwards.
        show();
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        this.onCheckClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface OnCheckClickListener {
        void onClick();
    }
}
