/*
 * Binds the thirteen view fields of SignInActivity to views in its layout, including a
 * RunTextView, an InnerGridView and a MarqueTextView, and clears them again on unbind. The
 * constructor looks up each id under a root view and casts the result to the exact class given.
 * unbind works once and throws IllegalStateException on any later call.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.utils.RunTextView;
import com.dalmelor.knowledge.widget.InnerGridView;
import com.dalmelor.knowledge.widget.MarqueTextView;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    public SignInActivity_ViewBinding(SignInActivity target) {
        // Defaults the search root to the window's decor view, which holds the content only after
        // the activity has set it.
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
        target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
        // The cast requires a RunTextView at this id; a plain TextView there makes binding throw
        // instead of assigning.
        target.tv_all_gold = Utils.findRequiredViewAsType(source, R.id.tv_all_gold, "field 'tv_all_gold'", RunTextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.sign_rule = Utils.findRequiredViewAsType(source, R.id.sign_rule, "field 'sign_rule'", TextView.class);
        target.sign_guide = Utils.findRequiredViewAsType(source, R.id.sign_guide, "field 'sign_guide'", TextView.class);
        target.tv_all_day = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tv_all_day'", TextView.class);
        // gvWeek is bound as a RecyclerView, so the view at this id in the layout must be one.
        target.gvWeek = Utils.findRequiredViewAsType(source, R.id.gvWeek, "field 'gvWeek'", RecyclerView.class);
        target.gvDate = Utils.findRequiredViewAsType(source, R.id.gvDate, "field 'gvDate'", InnerGridView.class);
        target.mar_tv = Utils.findRequiredViewAsType(source, R.id.mar_tv, "field 'mar_tv'", MarqueTextView.class);
        target.data_notice = Utils.findRequiredViewAsType(source, R.id.data_notice, "field 'data_notice'", TextView.class);
        target.img_hand = Utils.findRequiredViewAsType(source, R.id.img_hand, "field 'img_hand'", ImageView.class);
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind finds target already null and throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the two lists must stay in
        // step when a binding is added or removed.
        target.tv_title_center = null;
        target.tvYear = null;
        target.tv_sign = null;
        target.tv_all_gold = null;
        target.recyclerview = null;
        target.sign_rule = null;
        target.sign_guide = null;
        target.tv_all_day = null;
        target.gvWeek = null;
        target.gvDate = null;
        target.mar_tv = null;
        target.data_notice = null;
        target.img_hand = null;
    }
}
