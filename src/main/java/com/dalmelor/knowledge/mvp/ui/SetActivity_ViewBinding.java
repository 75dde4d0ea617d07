/*
 * Connects all 15 view fields of SetActivity to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument constructor
 * looks up each id under the given root with a type check. unbind nulls the same fields and
 * forgets the target, so it may run only once per binding.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // The decor view holds the activity's content, so ids set by setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // Every one of these must exist with the given type, or the lookup throws.
    // SetActivity.initView calls setOnClickListener on several of these fields, so binding must
    // finish before it runs.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.tv_bind_zfb = Utils.findRequiredViewAsType(source, R.id.tv_bind_zfb, "field 'tv_bind_zfb'", TextView.class);
    target.tv_bind_wx = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tv_bind_wx'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_user_about_me = Utils.findRequiredViewAsType(source, R.id.rl_user_about_me, "field 'rl_user_about_me'", RelativeLayout.class);
    target.rl_user_pay_set = Utils.findRequiredViewAsType(source, R.id.rl_user_pay_set, "field 'rl_user_pay_set'", RelativeLayout.class);
    target.rl_user_psd = Utils.findRequiredViewAsType(source, R.id.rl_user_psd, "field 'rl_user_psd'", RelativeLayout.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.rl_user_info = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rl_user_info'", RelativeLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.rl_user_zfb = Utils.findRequiredViewAsType(source, R.id.rl_user_zfb, "field 'rl_user_zfb'", RelativeLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
    target.rl_destroy = Utils.findRequiredViewAsType(source, R.id.rl_destroy, "field 'rl_destroy'", RelativeLayout.class);
    target.tv_phnone = Utils.findRequiredViewAsType(source, R.id.tv_phnone, "field 'tv_phnone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A repeated unbind throws instead of nulling fields a second time. After unbind, any
    // SetActivity code that touches these fields would dereference null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_img = null;
    target.user_name = null;
    target.tv_bind_zfb = null;
    target.tv_bind_wx = null;
    target.tv_time = null;
    target.rl_user_about_me = null;
    target.rl_user_pay_set = null;
    target.rl_user_psd = null;
    target.tv_logout = null;
    target.rl_user_info = null;
    target.ll_back = null;
    target.rl_user_zfb = null;
    target.ll_title = null;
    target.rl_destroy = null;
    target.tv_phnone = null;
  }
}
