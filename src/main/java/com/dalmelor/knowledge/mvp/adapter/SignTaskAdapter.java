/*
 * Binds reward rows from SignBean.AwardVo. The required day count appears twice, once bare and
 * once inside the continuous-day phrase, next to the gold reward. The status code picks the action
 * button's text and look. A tap on that button records the row's layout position and forwards it
 * to the registered listener, so the caller can act on the chosen reward.
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.bean.SignBean;

public class SignTaskAdapter extends BaseQuickAdapter<SignBean.AwardVo, BaseViewHolder> {

    private Context context;

    public SignTaskAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    private int currentPosition;

    public void setOnItemSelectListener(OnItemSelectListener mListener) {
        this.mSelectListener = mListener;
    }

    private OnItemSelectListener mSelectListener;

    private String week_tag;
    private SignBean.AwardVo mWeek;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean.AwardVo data) {

        TextView tvSignIn = helper.getView(R.id.tv_sign_in);

        helper.setText(R.id.tv_sign_task_day, data.getContinueDays());
        // The phrase is built as the continuous_day text, then the day count, then the day text,
        // so a count of 7 sits between the two strings.
        helper.setText(R.id.tv_sign_task_continuous_day, context.getResources().getString(R.string.continuous_day) + data.getContinueDays() + context.getResources().getString(R.string.day));
        // For an amount of 10, the label reads "+10" followed by the gold string.
        helper.setText(R.id.add_gold_num_three, "+" + data.getJbAmout() + context.getResources().getString(R.string.gold));

        // Status "1" shows the red unfinished style, "2" the to-receive style and "3" the received
        // style. Any other value leaves the button as the recycled view last had it.
        if (data.getStatus().equals("1")) {
            tvSignIn.setText(context.getResources().getString(R.string.to_unfinished));
            tvSignIn.setTextColor(context.getResources().getColor(R.color.color_FF2929));
            tvSignIn.setBackground(context.getResources().getDrawable(R.drawable.sign_now_no_received));
        } else if (data.getStatus().equals("2")) {
            tvSignIn.setText(context.getResources().getString(R.string.to_receive));
            tvSignIn.setTextColor(context.getResources().getColor(R.color.white));
            tvSignIn.setBackground(context.getResources().getDrawable(R.drawable.sign_now_change_color));
        } else if (data.getStatus().equals("3")) {
            tvSignIn.setText(context.getResources().getString(R.string.to_received));
            tvSignIn.setTextColor(context.getResources().getColor(R.color.white));
            tvSignIn.setBackground(context.getResources().getDrawable(R.drawable.sign_now_received));
        }

        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be registered before any
                // button is tapped.
                currentPosition = helper.getLayoutPosition();
                mSelectListener.onItemSelect(currentPosition);
            }
        });

    }

}
