/*
 * Assigns HomeFragment.webviews from the R.id.webview_main view when the layout is inflated, and
 * nulls it on unbind. Because unbind clears its target, a second unbind throws
 * IllegalStateException.
 */
package com.dalmelor.knowledge.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.utils.X5WebView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.webviews = Utils.findRequiredViewAsType(source, R.id.webview_main, "field 'webviews'", X5WebView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviews = null;
  }
}
