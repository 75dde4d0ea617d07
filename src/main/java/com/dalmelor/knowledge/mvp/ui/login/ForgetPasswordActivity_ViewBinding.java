/*
 * Wires ForgetPasswordActivity's annotated view fields to its inflated layout. The one-argument
 * constructor uses the window's decor view as the search root. The two-argument one looks up each
 * id and casts it to the field's type, failing if a view is missing or of another type. unbind
 * nulls every field so the activity no longer holds the views.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    target.et_new_pwd_again = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_again, "field 'et_new_pwd_again'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_center = null;
    target.et_name = null;
    target.et_phone = null;
    target.get_code = null;
    target.tv_send = null;
    target.et_new_pwd = null;
    target.et_new_pwd_again = null;
  }
}
