/*
 * Assigns twenty views of MainNewFragment by id from the given root view and later clears them
 * again. The constructor writes each field directly, so those fields must be reachable from this
 * package. findRequiredViewAsType throws if an id is missing from the layout or the view has
 * another type, naming the field in the message. unbind nulls the same fields and drops the
 * target, so a second call throws IllegalStateException. Calling it once the fragment's view is
 * gone keeps the fragment from holding those views.
 */
package com.quanoren.srtq.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.srtq.R;

/**
 * Assigns each annotated view of MainNewFragment from the fragment's root view.
 */
public class MainNewFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks bindings that are already cleared.
   */
  private MainNewFragment target;

  public MainNewFragment_ViewBinding(MainNewFragment target, View source) {
    this.target = target;

    // The quoted field name appears only in the error text when the id is absent or the view is
    // not a TextView.
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.imgAddr = Utils.findRequiredViewAsType(source, R.id.imgAddr, "field 'imgAddr'", ImageView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.tv_weather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tv_weather'", TextView.class);
    target.weatherContent = Utils.findRequiredViewAsType(source, R.id.weatherContent, "field 'weatherContent'", RelativeLayout.class);
    target.tvWindDirCompass = Utils.findRequiredViewAsType(source, R.id.tvWindDirCompass, "field 'tvWindDirCompass'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvAir = Utils.findRequiredViewAsType(source, R.id.tvAir, "field 'tvAir'", TextView.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.llAddr, "field 'llAddr'", LinearLayout.class);
    target.llAddrSub1 = Utils.findRequiredViewAsType(source, R.id.llAddrSub1, "field 'llAddrSub1'", LinearLayout.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.imgRefresh, "field 'imgRefresh'", ImageView.class);
    // The five imgPP ImageViews are bound in order 1 to 5; any view added or removed here must
    // also be cleared in unbind.
    target.imgPP1 = Utils.findRequiredViewAsType(source, R.id.imgPP1, "field 'imgPP1'", ImageView.class);
    target.imgPP2 = Utils.findRequiredViewAsType(source, R.id.imgPP2, "field 'imgPP2'", ImageView.class);
    target.imgPP3 = Utils.findRequiredViewAsType(source, R.id.imgPP3, "field 'imgPP3'", ImageView.class);
    target.imgPP4 = Utils.findRequiredViewAsType(source, R.id.imgPP4, "field 'imgPP4'", ImageView.class);
    target.imgPP5 = Utils.findRequiredViewAsType(source, R.id.imgPP5, "field 'imgPP5'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the clears below still reach the fragment
    // while this binding already counts as cleared.
    MainNewFragment target = this.target;
    // A second unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, in the same order.
    target.tv_addr = null;
    target.imgAddr = null;
    target.tv_city = null;
    target.tv_time = null;
    target.tv_time2 = null;
    target.rv1 = null;
    target.rv2 = null;
    target.tv_weather = null;
    target.weatherContent = null;
    target.tvWindDirCompass = null;
    target.tvTemperature = null;
    target.tvAir = null;
    target.llAddr = null;
    target.llAddrSub1 = null;
    target.imgRefresh = null;
    target.imgPP1 = null;
    target.imgPP2 = null;
    target.imgPP3 = null;
    target.imgPP4 = null;
    target.imgPP5 = null;
  }
}
