/*
 * Connects ShowStepActivity's twelve annotated view fields to views in its layout, and clears them
 * again later. The constructor looks up each id in the given root view and stores the cast result
 * in the activity's field. unbind nulls those same fields and can run only once; a second call
 * throws IllegalStateException.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.widget.InnerGridView;

public class ShowStepActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check there relies on this to detect a repeated call.
     */
    private ShowStepActivity target;

    public ShowStepActivity_ViewBinding(ShowStepActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ShowStepActivity_ViewBinding(ShowStepActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view is
        // of another type; the quoted field name appears in that error message.
        target.recyclerview_step_week = Utils.findRequiredViewAsType(source, R.id.recyclerview_step_week, "field 'recyclerview_step_week'", RecyclerView.class);
        target.gvDate = Utils.findRequiredViewAsType(source, R.id.gvDate, "field 'gvDate'", InnerGridView.class);
        target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
        target.tv_day_and = Utils.findRequiredViewAsType(source, R.id.tv_day_and, "field 'tv_day_and'", TextView.class);
        target.tv_all_step = Utils.findRequiredViewAsType(source, R.id.tv_all_step, "field 'tv_all_step'", TextView.class);
        target.tv_today_step_num = Utils.findRequiredViewAsType(source, R.id.tv_today_step_num, "field 'tv_today_step_num'", TextView.class);
        target.tv_show_step = Utils.findRequiredViewAsType(source, R.id.tv_show_step, "field 'tv_show_step'", TextView.class);
        target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
        target.ll_month_back = Utils.findRequiredViewAsType(source, R.id.ll_month_back, "field 'll_month_back'", LinearLayout.class);
        target.ll_month_more = Utils.findRequiredViewAsType(source, R.id.ll_month_more, "field 'll_month_more'", LinearLayout.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        // Dropping the view references lets the old view tree be collected while the activity
        // object still exists.
        target.recyclerview_step_week = null;
        target.gvDate = null;
        target.tv_three = null;
        target.tv_day_and = null;
        target.tv_all_step = null;
        target.tv_today_step_num = null;
        target.tv_show_step = null;
        target.tv_day = null;
        target.ll_month_back = null;
        target.ll_month_more = null;
        target.tv_share = null;
        target.ll_back = null;
    }
}
