/*
 * Looks up each bound view by its layout id and assigns it to the matching LoginByPwdActivity
 * field, then nulls those same fields on unbind. The activity's bindings are set through the
 * instance, and unbind may be called only once.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class LoginByPwdActivity_ViewBinding implements Unbinder {
  private LoginByPwdActivity target;

  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view type, with the field
    // name in the message.
    target.ll_agree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    target.tv_privacy_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_xieyi, "field 'tv_privacy_xieyi'", TextView.class);
    target.tv_privacy_yinsi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_yinsi, "field 'tv_privacy_yinsi'", TextView.class);
    target.ll_close = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.tv_login_by_code = Utils.findRequiredViewAsType(source, R.id.tv_login_by_code, "field 'tv_login_by_code'", TextView.class);
    target.tv_forget_pwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    target.btn_send_sms = Utils.findRequiredViewAsType(source, R.id.btn_send_sms, "field 'btn_send_sms'", TextView.class);
    target.phone_num_sms_login = Utils.findRequiredViewAsType(source, R.id.phone_num_sms_login, "field 'phone_num_sms_login'", EditText.class);
    target.phone_num_sms_pwd = Utils.findRequiredViewAsType(source, R.id.phone_num_sms_pwd, "field 'phone_num_sms_pwd'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginByPwdActivity target = this.target;
    // A second unbind throws because target was already cleared; nulling target first marks the
    // binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_agree = null;
    target.img_choose = null;
    target.tv_privacy_xieyi = null;
    target.tv_privacy_yinsi = null;
    target.ll_close = null;
    target.tv_login_by_code = null;
    target.tv_forget_pwd = null;
    target.btn_send_sms = null;
    target.phone_num_sms_login = null;
    target.phone_num_sms_pwd = null;
  }
}
