/*
 * Backs a month grid of daily step counts for month_now of the current year. The constructor pads
 * the front with blank cells for the days before the month's first weekday, then numbers one cell
 * per entry of the step list. This keeps days and listDays aligned position by position, with null
 * step entries under the blanks. getView writes each day number and its step count, hides blanks,
 * and circles days whose step count is neither empty nor "0".
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterRunDate extends BaseAdapter {
    private List<Integer> days = new ArrayList<>();
    /**
     * Parallel to days: null for each blank cell, then the caller's entries in order, so entry k
     * of the list becomes day k + 1.
     */
    private List<StepAllBean.StepVoList> listDays = new ArrayList<>();

    private Context context;

    private OnSignedSuccess onSignedSuccess;
    private String month_now;
    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }

    private int[] week = new int[]{1, 2, 3, 4, 5, 6, 7};
    private List<Boolean> status = new ArrayList<>();

    public AdapterRunDate(Context context, List<StepAllBean.StepVoList> listM, String month_now) {
        this.context = context;
        this.month_now = month_now;
        // The month's length is taken from the list size, not from the calendar: a 30-entry list
        // yields days 1 to 30.
        int days = listM.size();
        Boolean aBoolean = false;
        // Blank cells before the first weekday of the month
        for (int i = 0; i < DateUtil.getFirstDayOfMonth(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), this.month_now) - 1; i++) {
            // The year always comes from the current date, so month_now is read as a month of this
            // year.
            this.days.add(0);
            listDays.add(null);
            status.add(aBoolean);
        }
        for (int i = 0; i < days; ) {
            this.days.add(++i);
            status.add(aBoolean);
        }
        listDays.addAll(listM);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_run_day, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv = convertView.findViewById(R.id.tvWeek);
        holder.tv_step = convertView.findViewById(R.id.tv_step);
        holder.rlItem = convertView.findViewById(R.id.rlItem);

        holder.tv.setText(days.get(position) + "");
        if (listDays != null && listDays.size() > 0) {
            // Blank cells hold null and get empty step text.
            if (listDays.get(position) != null) {
                holder.tv_step.setText(listDays.get(position).getStep() + "步");
            } else {
                holder.tv_step.setText("");
            }
        }

        // A 0 marks a blank cell, which is collapsed.
        if (days.get(position) == 0) {
            holder.rlItem.setVisibility(View.GONE);
        } else {
            holder.rlItem.setVisibility(View.VISIBLE);
        }

        if (listDays.get(position) != null) {
            // An empty or "0" step value shows the plain style; any other value, such as "3500",
            // gets the white-on-circle highlight.
            if (TextUtils.isEmpty(listDays.get(position).getStep()) || listDays.get(position).getStep().equals("0")) {
                holder.tv.setBackground(null);
                holder.tv.setTextColor(context.getResources().getColor(R.color.color_222222));
            } else {
                holder.tv.setBackground(context.getResources().getDrawable(R.drawable.sign_data_circular_bg));
                holder.tv.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv, tv_step;
        RelativeLayout rlItem;

    }
}
