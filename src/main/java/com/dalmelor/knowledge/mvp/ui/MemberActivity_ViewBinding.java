/*
 * Connects MemberActivity's view fields to views in its layout and later clears them. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor finds each id under the root and casts the view to
 * the field's type. unbind nulls the same fields and drops the target, so bind and unbind must
 * pair one to one.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view has a
    // different type, and the quoted text names the field in that message.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.rl_pay_wx = Utils.findRequiredViewAsType(source, R.id.rl_pay_wx, "field 'rl_pay_wx'", RelativeLayout.class);
    target.rl_pay_zfb = Utils.findRequiredViewAsType(source, R.id.rl_pay_zfb, "field 'rl_pay_zfb'", RelativeLayout.class);
    target.img_wx = Utils.findRequiredViewAsType(source, R.id.img_wx, "field 'img_wx'", ImageView.class);
    target.img_zfb = Utils.findRequiredViewAsType(source, R.id.img_zfb, "field 'img_zfb'", ImageView.class);
    target.recyclerview_member = Utils.findRequiredViewAsType(source, R.id.recyclerview_member, "field 'recyclerview_member'", RecyclerView.class);
    target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    target.tv_link = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tv_link'", TextView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.tv_is_member = Utils.findRequiredViewAsType(source, R.id.tv_is_member, "field 'tv_is_member'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind finds target already null and throws. Clearing this.target before the fields
    // marks the binding as released before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.rl_pay_wx = null;
    target.rl_pay_zfb = null;
    target.img_wx = null;
    target.img_zfb = null;
    target.recyclerview_member = null;
    target.tv_open = null;
    target.tv_link = null;
    target.tv_xieyi = null;
    target.tv_is_member = null;
  }
}
