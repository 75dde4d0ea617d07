/*
 * Binds one row per Member, showing its title, duration, original price and discount price, with
 * its tag choosing a highlighted or gray background. Tapping a row's background reports the row's
 * layout position to the registered OnItemSelectListener. The adapter keeps no selection state, so
 * the caller decides what a selection changes.
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.bean.Member;

public class MemberAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    private Context context;

    public MemberAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }
    private int currentPosition;

    public void setOnItemSelectListener(OnItemSelectListener mListener) {
        this.mSelectListener = mListener;
    }
    private OnItemSelectListener mSelectListener;
    public interface OnItemSelectListener{
        void onItemSelect(int position);
    }
    @Override
    protected void convert(BaseViewHolder helper, Member data) {

        RelativeLayout rl_bg = helper.getView(R.id.rl_bg);
        RelativeLayout mainContent=helper.getView(R.id.main_content);

        TextView tv_month = helper.getView(R.id.tv_month);
        TextView tv_show = helper.getView(R.id.tv_show);
        TextView tv_old_money = helper.getView(R.id.tv_old_money);
        TextView tvNewMoney = helper.getView(R.id.tv_new_money);
        // The strike-through marks the original price as the one the discount price replaces.
        tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tv_month.setText(data.getContent());
        tv_show.setText(data.getOpeningDuration());
        // Both prices get the ¥ sign in front; for example, an original price of 30 shows as ¥30.
        tv_old_money.setText("\u00A5" + data.getOriginalPrice());
        tvNewMoney.setText("\u00A5" + data.getDiscountPrice());

        // Only a tag of exactly "1" uses item_member; any other value falls back to the gray
        // drawable.
        if (data.getTag().equals("1")) {
            rl_bg.setBackground(context.getResources().getDrawable(R.drawable.item_member));
        }else {
            rl_bg.setBackground(context.getResources().getDrawable(R.drawable.item_member_gray));
        }

        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before the first
                // tap.
                mSelectListener.onItemSelect(helper.getLayoutPosition());
            }
        });

    }

}
