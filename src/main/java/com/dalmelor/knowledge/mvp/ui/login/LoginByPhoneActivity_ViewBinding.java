/*
 * ButterKnife binding that finds the nine views of LoginByPhoneActivity and assigns them to its
 * annotated fields, and clears them again on unbind. The constructors do the lookups and unbind
 * reverses them.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  private LoginByPhoneActivity target;

  /**
   * Uses the activity window's decor view as the root for all lookups.
   */
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at bind time if the id is missing or the view has another type, so layout
   * and field types must match.
   */
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target, View source) {
    this.target = target;

    target.ll_agree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    target.tv_privacy_tianyi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_tianyi, "field 'tv_privacy_tianyi'", TextView.class);
    target.tv_privacy_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_xieyi, "field 'tv_privacy_xieyi'", TextView.class);
    target.tv_privacy_yinsi = Utils.findRequiredViewAsType(source, R.id.tv_privacy_yinsi, "field 'tv_privacy_yinsi'", TextView.class);
    target.tv_go_mian = Utils.findRequiredViewAsType(source, R.id.tv_go_mian, "field 'tv_go_mian'", TextView.class);
    target.ll_close = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.tv_login_by_code = Utils.findRequiredViewAsType(source, R.id.tv_login_by_code, "field 'tv_login_by_code'", TextView.class);
    target.tv_login_by_one = Utils.findRequiredViewAsType(source, R.id.tv_login_by_one, "field 'tv_login_by_one'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind call throw instead of silently nulling the fields
   * again.
   */
  @Override
  public void unbind() {
    LoginByPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_agree = null;
    target.img_choose = null;
    target.tv_privacy_tianyi = null;
    target.tv_privacy_xieyi = null;
    target.tv_privacy_yinsi = null;
    target.tv_go_mian = null;
    target.ll_close = null;
    target.tv_login_by_code = null;
    target.tv_login_by_one = null;
  }
}
