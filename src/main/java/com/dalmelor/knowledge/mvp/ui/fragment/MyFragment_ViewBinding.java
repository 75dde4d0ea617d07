/*
 * Butter Knife binding: the constructor finds R.id.webview_my in the source view and stores it in
 * the fragment's webviews, and unbind drops that reference.
 */
package com.dalmelor.knowledge.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.utils.X5WebView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.webviews = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webviews'", X5WebView.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviews = null;
  }
}
