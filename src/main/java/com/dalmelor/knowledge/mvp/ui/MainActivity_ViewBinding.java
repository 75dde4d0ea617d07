/*
 * Binds MainActivity's webviews field to the X5WebView with id webview_home, found under the
 * window's decor view by default. unbind sets the field back to null and throws if called a second
 * time.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.utils.X5WebView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.webviews = Utils.findRequiredViewAsType(source, R.id.webview_home, "field 'webviews'", X5WebView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviews = null;
  }
}
