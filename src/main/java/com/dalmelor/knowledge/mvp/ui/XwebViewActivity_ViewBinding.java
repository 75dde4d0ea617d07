/*
 * Binds the back button and title view of XwebViewActivity by id, failing via
 * findRequiredViewAsType if either is absent; unbind clears both.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;

public class XwebViewActivity_ViewBinding implements Unbinder {
    private XwebViewActivity target;

    public XwebViewActivity_ViewBinding(XwebViewActivity target) {
        // Uses the window's decor view as the root, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public XwebViewActivity_ViewBinding(XwebViewActivity target, View source) {
        this.target = target;

        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        XwebViewActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_back = null;
        target.tv_title = null;
    }
}
