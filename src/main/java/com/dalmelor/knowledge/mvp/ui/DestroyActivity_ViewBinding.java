/*
 * Binds DestroyActivity's @BindView fields to views found by id in a given root, and sets them
 * back to null on unbind. The one-argument constructor uses the activity window's decor view as
 * the root. Each lookup is required, so a missing id or a wrong view type fails at bind time
 * instead of surfacing later as a null field.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class DestroyActivity_ViewBinding implements Unbinder {
  private DestroyActivity target;

  public DestroyActivity_ViewBinding(DestroyActivity target) {
    // The decor view contains the whole activity content, so every id in activity_destroy can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public DestroyActivity_ViewBinding(DestroyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted field name is used in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.img_other = Utils.findRequiredViewAsType(source, R.id.img_other, "field 'img_other'", ImageView.class);
    target.img_safe = Utils.findRequiredViewAsType(source, R.id.img_safe, "field 'img_safe'", ImageView.class);
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.rl_other = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rl_other'", RelativeLayout.class);
    target.rl_safe = Utils.findRequiredViewAsType(source, R.id.rl_safe, "field 'rl_safe'", RelativeLayout.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_destroy = Utils.findRequiredViewAsType(source, R.id.tv_destroy, "field 'tv_destroy'", TextView.class);
  }

  @Override
  public void unbind() {
    DestroyActivity target = this.target;
    // unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, which is why DestroyActivity's
    // timer callbacks check get_code before using it.
    target.tv_title = null;
    target.ll_back = null;
    target.img_other = null;
    target.img_safe = null;
    target.img_more = null;
    target.et_name = null;
    target.rl_other = null;
    target.rl_safe = null;
    target.rl_more = null;
    target.get_code = null;
    target.et_code = null;
    target.tv_phone = null;
    target.tv_destroy = null;
  }
}
