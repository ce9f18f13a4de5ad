/*
 * Connects MainActivity's view fields to the views with matching ids and releases them again. The
 * one-argument constructor searches the window's decor view. unbind nulls every bound field and
 * throws if the bindings are already cleared.
 */
package com.quanoren.srtq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.srtq.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type; the
    // message names the field.
    target.qviewpager = Utils.findRequiredViewAsType(source, R.id.qviewpager, "field 'qviewpager'", NoScrollViewPager.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tvShareMsg = Utils.findRequiredViewAsType(source, R.id.tvShareMsg, "field 'tvShareMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above instead of
    // running twice.
    this.target = null;

    target.qviewpager = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.tvShareMsg = null;
  }
}
