/*
 * Connects SetPassWordActivity's eight view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one looks up
 * each id with a type check. unbind nulls the same fields and may run once. The back arrow used in
 * initActionBar is not among these fields.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class SetPassWordActivity_ViewBinding implements Unbinder {
  private SetPassWordActivity target;

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    // The decor view is the root under which every id below is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target, View source) {
    this.target = target;

    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.tv_sure_update = Utils.findRequiredViewAsType(source, R.id.tv_sure_update, "field 'tv_sure_update'", TextView.class);
    target.phone_num_sms_login = Utils.findRequiredViewAsType(source, R.id.phone_num_sms_login, "field 'phone_num_sms_login'", TextView.class);
    target.set_pwd_show = Utils.findRequiredViewAsType(source, R.id.set_pwd_show, "field 'set_pwd_show'", TextView.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    target.ed_pwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'ed_pwd'", EditText.class);
    target.ed_pwd_again = Utils.findRequiredViewAsType(source, R.id.ed_pwd_again, "field 'ed_pwd_again'", EditText.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPassWordActivity target = this.target;
    // A second unbind throws. The activity's later null checks on get_code skip work once these
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_center = null;
    target.tv_sure_update = null;
    target.phone_num_sms_login = null;
    target.set_pwd_show = null;
    target.ed_code = null;
    target.ed_pwd = null;
    target.ed_pwd_again = null;
    target.get_code = null;
  }
}
