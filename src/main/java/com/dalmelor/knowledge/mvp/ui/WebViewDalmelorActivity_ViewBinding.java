/*
 * Binds the activity's ll_back and ll_main fields to their views by id, throwing if either view is
 * missing or of another type. unbind clears both fields and the stored target, and a second unbind
 * throws IllegalStateException.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class WebViewDalmelorActivity_ViewBinding implements Unbinder {
  private WebViewDalmelorActivity target;

  public WebViewDalmelorActivity_ViewBinding(WebViewDalmelorActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewDalmelorActivity_ViewBinding(WebViewDalmelorActivity target, View source) {
    this.target = target;

    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebViewDalmelorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.ll_main = null;
  }
}
