/*
 * ButterKnife-style view binding for InvterActivity, run once when the activity's content is set
 * up. The constructor looks up ten views by id and stores them in the activity's fields. It also
 * attaches one click listener to each of five views, and every listener calls the activity's
 * onViewClicked(View), which tells the views apart by id. It keeps those five views in its own
 * fields so that unbind() can later detach their listeners and clear every reference. Calling
 * unbind() a second time throws.
 */
package com.quanoren.srtq.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoren.srtq.R;
import com.quanoren.srtq.widget.AutoPollRecyclerView;

public class InvterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null and uses that null to detect a repeated call.
   */
  private InvterActivity target;

  /**
   * Views with listeners are kept here only so unbind() can call setOnClickListener(null) on them.
   */
  private View viewImgBack;

  private View viewTvTakeMoney;

  private View viewTvTips2;

  private View viewLlImgCode;

  private View viewLlWx;

  /**
   * Binds against the window's decor view, so the ids are searched in the whole window hierarchy,
   * not just one sub-layout.
   */
  public InvterActivity_ViewBinding(InvterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvterActivity_ViewBinding(final InvterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error message, so a layout missing view_top fails here rather than later with a null field.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // The AsType variant also checks that the found view is an AutoPollRecyclerView and fails with
    // the same field description if it is not.
    target.rv_auto_poll = Utils.findRequiredViewAsType(source, R.id.rv_auto_poll, "field 'rv_auto_poll'", AutoPollRecyclerView.class);
    target.ll_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rlTips, "field 'rlTips'", RelativeLayout.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.llList, "field 'llList'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.imgCode, "field 'imgCode'", ImageView.class);
    // The five clickable views below are not stored on the activity; only the listeners reach it,
    // all through the single onViewClicked method.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click through any such
    // listener is still being handled, because its enabled flag is shared by all of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTakeMoney, "method 'onViewClicked'");
    viewTvTakeMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTips2, "method 'onViewClicked'");
    viewTvTips2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llImgCode, "method 'onViewClicked'");
    viewLlImgCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWx, "method 'onViewClicked'");
    viewLlWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvterActivity target = this.target;
    // A second unbind() ends here with an exception, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.rv_auto_poll = null;
    target.ll_msg = null;
    target.tvTips = null;
    target.tvMoney = null;
    target.rcv = null;
    target.rlTips = null;
    target.llList = null;
    target.tvTotal = null;
    target.imgCode = null;

    // Removing each listener drops the anonymous class that holds the final target, so the view no
    // longer keeps the activity reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvTakeMoney.setOnClickListener(null);
    viewTvTakeMoney = null;
    viewTvTips2.setOnClickListener(null);
    viewTvTips2 = null;
    viewLlImgCode.setOnClickListener(null);
    viewLlImgCode = null;
    viewLlWx.setOnClickListener(null);
    viewLlWx = null;
  }
}
