/*
 * Backs a calendar grid for the current month with two parallel lists: days holds 0 for each
 * leading blank cell and then the day numbers 1 up to the month's last day, and status holds a
 * signed flag for the same positions. The constructor builds both lists. setNewData then sets
 * flags for the days named in a sign list, and getView hides blank cells and restyles signed ones.
 * Call setNewData before refreshing the grid, since a fresh adapter shows every day unsigned.
 */
package com.dalmelor.knowledge.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterDate extends BaseAdapter {
    /**
     * One entry per grid cell, with 0 marking a leading blank, so its size is the number of blanks
     * plus the days in the month.
     */
    private List<Integer> days = new ArrayList<>();

    private Context context;

    /**
     * Same length and order as days; true means that cell's day is signed.
     */
    private List<Boolean> status = new ArrayList<>();

    private int nowDay;
    public AdapterDate setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onItemDateClick(String time);
    }

    public AdapterDate(Context context) {
        this.context = context;
        int days = DateUtil.getCurrentMonthLastDay();
        Boolean aBoolean = false;
        // Blank cells before the first weekday of the month
        for (int i = 0; i < DateUtil.getFirstDayOfMonth() - 1; i++) {
            // For example, a count of 4 from DateUtil gives three blank cells, so day 1 lands at
            // index 3.
            this.days.add(0);
            status.add(aBoolean);
        }
        // The pre-increment adds 1 through the last day, one per pass, with a false flag for each
        // so both lists stay the same length.
        for (int i = 0; i < days; ) {
            this.days.add(++i);
            status.add(aBoolean);
        }
    }

    public void setNewData(List<String> signList, int nowDay) {
        this.nowDay = nowDay;

        if (signList != null) {
            for (int i = 0; i < status.size(); ) {
                // signList holds day numbers as strings. The pre-increment makes i run from 1 to
                // status.size(), so match "i" marks the cell of day i, after the blank cells.
                if (signList.contains("" + (++i))) {
                    // indexOf maps the day number to its cell: with three blank cells, day 5 sits
                    // at index 7.
                    status.set(days.indexOf(i), true);
                }
            }
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // The child views are looked up again on every bind, so the holder needs no setup when
            // it is created.
            holder.tv = convertView.findViewById(R.id.tvWeek);
            holder.rlItem = convertView.findViewById(R.id.rlItem);
            holder.ll_bu = convertView.findViewById(R.id.ll_bu);

            holder.tv.setText(days.get(position) + "");

            holder.tv_bu = convertView.findViewById(R.id.tv_bu);

            // Blank cells (value 0) are collapsed, so their "0" text never shows.
            if (days.get(position) == 0) {
                holder.rlItem.setVisibility(View.GONE);
            } else {
                holder.rlItem.setVisibility(View.VISIBLE);
            }

        // Signed cells are restyled; unsigned cells get the layout's plain style back, since a
        // recycled view may have shown a signed day.
        if (status.get(position)) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_bu.setText("已签");
            holder.tv_bu.setBackground(null);
            holder.tv_bu.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv.setBackground(context.getDrawable(R.drawable.sign_data_circular_bg));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.color_222222));
            holder.tv_bu.setText("");
            holder.tv_bu.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tv.setBackground(null);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout rlItem;

        TextView tv_bu;

        LinearLayout ll_bu;
    }
}
