/*
 * Binds the ten layout views of LoginByCodeActivity to its fields by resource id, and unbind
 * releases them once by setting every field back to null.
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

public class LoginByCodeActivity_ViewBinding implements Unbinder {
  private LoginByCodeActivity target;

  public LoginByCodeActivity_ViewBinding(LoginByCodeActivity target) {
    // With no view given, it searches the window's decor view, which holds the whole inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByCodeActivity_ViewBinding(LoginByCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type, so the layout must
    // contain every listed view.
    target.ll_agree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    target.tv_privacy_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_xieyi, "field 'tv_privacy_xieyi'", TextView.class);
    target.tv_privacy_yinsi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_yinsi, "field 'tv_privacy_yinsi'", TextView.class);
    target.ll_close = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.tv_login_by_pwd = Utils.findRequiredViewAsType(source, R.id.tv_login_by_pwd, "field 'tv_login_by_pwd'", TextView.class);
    target.phone_num_sms_login = Utils.findRequiredViewAsType(source, R.id.phone_num_sms_login, "field 'phone_num_sms_login'", EditText.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
    target.btn_send_sms = Utils.findRequiredViewAsType(source, R.id.btn_send_sms, "field 'btn_send_sms'", TextView.class);
    target.phone_num_sms_code = Utils.findRequiredViewAsType(source, R.id.phone_num_sms_code, "field 'phone_num_sms_code'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginByCodeActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields is what lets the null checks in the activity's countdown detect a
    // torn-down view.
    target.ll_agree = null;
    target.img_choose = null;
    target.tv_privacy_xieyi = null;
    target.tv_privacy_yinsi = null;
    target.ll_close = null;
    target.tv_login_by_pwd = null;
    target.phone_num_sms_login = null;
    target.get_code = null;
    target.btn_send_sms = null;
    target.phone_num_sms_code = null;
  }
}
