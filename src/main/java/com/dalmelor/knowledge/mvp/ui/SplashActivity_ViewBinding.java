/*
 * Binds SplashActivity's single RelativeLayout field to the view with the same id, and nulls it
 * again on unbind, which may run only once.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.feed_utils_demo_splash_show_container = Utils.findRequiredViewAsType(source, R.id.feed_utils_demo_splash_show_container, "field 'feed_utils_demo_splash_show_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_utils_demo_splash_show_container = null;
  }
}
