/*
 * ButterKnife-style view binding for LoginPwdActivity. It fills tvAgree, imgCheck and imgCheck2,
 * and routes clicks on the two check images and the login button to onViewClicked. unbind() clears
 * those fields and listeners once, and a repeated call throws.
 */
package com.quanoren.srtq.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoren.srtq.R;

public class LoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind(), which is how a second call is detected.
   */
  private LoginPwdActivity target;

  private View viewImgCheck;

  private View viewImgCheck2;

  private View viewBtnLogin;

  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    // Looks the ids up from the window's decor view, covering the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    // img_check is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.img_check, "field 'imgCheck' and method 'onViewClicked'");
    // castView fails with the quoted field name if the view is not an ImageView.
    target.imgCheck = Utils.castView(view, R.id.img_check, "field 'imgCheck'", ImageView.class);
    viewImgCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_check2, "field 'imgCheck2' and method 'onViewClicked'");
    target.imgCheck2 = Utils.castView(view, R.id.img_check2, "field 'imgCheck2'", ImageView.class);
    viewImgCheck2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button has a listener but no activity field, so only this binding holds the view.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    // Guards against a double unbind; nothing is cleared on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgree = null;
    target.imgCheck = null;
    target.imgCheck2 = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewImgCheck.setOnClickListener(null);
    viewImgCheck = null;
    viewImgCheck2.setOnClickListener(null);
    viewImgCheck2 = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
