/*
 * Lists step-count levels, one row per StepLevelBean, writing its step value with the 步 unit
 * appended into tv_step, so 5000 shows as 5000步. The row layout id comes from the constructor.
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.bean.StepLevelBean;

public class RunStepAdapter extends BaseQuickAdapter<StepLevelBean, BaseViewHolder> {

    private Context context;

    public RunStepAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    private int currentPosition;

    @Override
    protected void convert(BaseViewHolder helper, StepLevelBean data) {
        helper.setText(R.id.tv_step, data.getStep() + "步");
    }

}
