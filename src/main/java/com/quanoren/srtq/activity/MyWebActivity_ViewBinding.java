/*
 * ButterKnife-style view binding for MyWebActivity. It fills viewTop, titleBar and webViewWrapper
 * from the window, and sends img_back clicks to onViewClicked. unbind() clears them once, and a
 * repeated call throws.
 */
package com.quanoren.srtq.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoren.srtq.R;
import com.quanoren.srtq.widget.WebViewWrapper;

public class MyWebActivity_ViewBinding implements Unbinder {
  private MyWebActivity target;

  private View viewImgBack;

  public MyWebActivity_ViewBinding(MyWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or the view has the wrong type.
   */
  public MyWebActivity_ViewBinding(final MyWebActivity target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TextView.class);
    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.webViewWrapper, "field 'webViewWrapper'", WebViewWrapper.class);
    // The back image is not stored on the activity; this field exists only so unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWebActivity target = this.target;
    // A repeated unbind() throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.titleBar = null;
    target.webViewWrapper = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
