/*
 * Renders weekday labels and shows the ll_line underline only on the label that matches the
 * weekday code given at construction.
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalmelor.knowledge.R;

public class AdapterWeek extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private String mWeek;

    public AdapterWeek(int layoutResId, Context context, String week) {
        super(layoutResId);
        this.context = context;
        this.mWeek = week;
    }

    private String week_tag;

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        helper.setText(R.id.tvWeek, data);
        // Codes "1" to "7" map to 日, 一, 二, 三, 四, 五, 六 in that order. Any other code leaves
        // week_tag unchanged, and it is null before any match, so no label is underlined.
        switch (mWeek) {
            case "1":
                week_tag = "日";
                break;
            case "2":
                week_tag = "一";
                break;
            case "3":
                week_tag = "二";
                break;
            case "4":
                week_tag = "三";
                break;
            case "5":
                week_tag = "四";
                break;
            case "6":
                week_tag = "五";
                break;
            case "7":
                week_tag = "六";
                break;
        }
        // The label must equal the character exactly; for example, code "2" underlines only the
        // label "一".
        if (data.equals(week_tag)) {
            helper.setVisible(R.id.ll_line, true);
        } else {
            helper.setVisible(R.id.ll_line, false);
        }
    }
}
