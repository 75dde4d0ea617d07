/*
 * Shows a user's monthly step statistics: a fixed row of weekday labels, a grid of daily step
 * counts for one month, and summary totals, with buttons to move between months, open a share page
 * and close the screen. Loading runs in two stages through the presenter: initData asks for the
 * current month, getMonthSuccess stores it in month_now and requests that month's step data, and
 * getStepAllSuccess fills the views. month_now is the only state the month buttons change, and
 * getMonth hands it back out through the contract. A progress dialog is shown before each request
 * and closed by the matching success or failure callback.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.mvp.adapter.AdapterRunDate;
import com.dalmelor.knowledge.mvp.adapter.AdapterWeek;
import com.dalmelor.knowledge.mvp.contract.ShowStepContract;
import com.dalmelor.knowledge.mvp.presenter.ShowStepPresenter;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.XUtils;
import com.dalmelor.knowledge.widget.InnerGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowStepActivity extends BaseMvpActivity<ShowStepPresenter> implements ShowStepContract.View, View.OnClickListener {


    @BindView(R.id.recyclerview_step_week) RecyclerView recyclerview_step_week;
    @BindView(R.id.gvDate) InnerGridView gvDate;
    @BindView(R.id.tv_three) TextView tv_three;
    @BindView(R.id.tv_day_and) TextView tv_day_and;
    @BindView(R.id.tv_all_step) TextView tv_all_step;
    @BindView(R.id.tv_today_step_num) TextView tv_today_step_num;
    @BindView(R.id.tv_show_step) TextView tv_show_step;
    @BindView(R.id.tv_day) TextView tv_day;
    @BindView(R.id.ll_month_back) LinearLayout ll_month_back;
    @BindView(R.id.ll_month_more) LinearLayout ll_month_more;
    @BindView(R.id.tv_share) TextView tv_share;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    //recyclerview
    private GridLayoutManager gridLayoutManager;
    /**
     * Today's weekday as a string, set once in initWeekAdapter and handed to AdapterWeek.
     */
    private String mWeek;
    /**
     * Month number as a decimal string; null until getMonthSuccess sets it, and the month buttons
     * keep it within "1" to "12".
     */
    private String month_now;
    //星期标题
    private ArrayList<String> list = new ArrayList<String>() {{
        add("日");
        add("一");
        add("二");
        add("三");
        add("四");
        add("五");
        add("六");
    }};

    private List<Integer> steps = new ArrayList<>();
    /**
     * Replaced with a new adapter on each successful load rather than updated in place.
     */
    private AdapterRunDate adapterDate;

    @Override
    protected ShowStepPresenter createPresenter() {
        return new ShowStepPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_step;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initWeekAdapter();

        ll_month_back.setOnClickListener(this);
        ll_month_more.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This dialog is dismissed in getMonthFail, or in getStepAllSuccess or getStepAllFail,
        // which run after getMonthSuccess chains into getStepAll (hideLoading on a network error).
        DialogUtil.showDefaulteMessageProgressDialog(ShowStepActivity.this);
        mPresenter.getMonth();
    }

    /**
     * 初始化星期
     */
    private void initWeekAdapter() {
        //week
        gridLayoutManager = new GridLayoutManager(this, 7);
        // The span count of seven set above puts all seven labels on a single row.
        recyclerview_step_week.setLayoutManager(gridLayoutManager);
        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so a Wednesday gives "4".
        mWeek = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        AdapterWeek week = new AdapterWeek(R.layout.item_week, this, mWeek);
        recyclerview_step_week.setAdapter(week);
        week.setNewData(list);
    }

    @Override
    public void showLoading(String msg, boolean flag) {

    }

    @Override
    public void hideLoading() {
        // Closes the progress dialog through the fragment manager, the same way the callbacks
        // below do.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_month_back:
                // If no month has loaded yet, the value stays as it is and the request still runs.
                // Otherwise the month drops by one but never below 1: 3 becomes "2", while 2 and 1
                // both become "1". Integer.parseInt throws NumberFormatException if month_now is
                // not a plain integer.
                if (!TextUtils.isEmpty(month_now)) {
                    int month = Integer.parseInt(month_now);
                    if ((month - 1) <= 1) {
                        month_now = "1";
                    } else {
                        month_now = (Integer.parseInt(month_now) - 1) + "";
                    }
                }
                DialogUtil.showDefaulteMessageProgressDialog(ShowStepActivity.this);
                // Reloads data for the changed month; getStepAllSuccess or getStepAllFail closes
                // the dialog shown above.
                mPresenter.getStepAll();
                break;
            case R.id.ll_month_more:
                DialogUtil.showDefaulteMessageProgressDialog(ShowStepActivity.this);
                // Mirrors the back button: the month rises by one but stops at 12, so 5 becomes
                // "6", while 11 and 12 both become "12".
                if (!TextUtils.isEmpty(month_now)) {
                    int month = Integer.parseInt(month_now);
                    if ((month + 1) >= 12) {
                        month_now = "12";
                    } else {
                        month_now = (Integer.parseInt(month_now) + 1) + "";
                    }
                }
                mPresenter.getStepAll();
                break;
            case R.id.tv_share:
                // Logs the "jb_share" event with the analytics library before the share page
                // opens.
                MobclickAgent.onEvent(this, "jb_share");
                Intent intent = new Intent(ShowStepActivity.this, XwebViewActivity.class);
                // The share URL is the configured web base plus a fragment route that carries the
                // user's token as a query parameter; it is passed under the "img_url" extra key.
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/share/?token=" + XUtils.getToken());
                intent.putExtra("title_name", "分享");
                startActivity(intent);
                break;
            case R.id.ll_back:finish();break;
            default:
                break;
        }
    }

    @Override
    public void getStepAllSuccess(StepAllBean data) {
        // Null data or an empty day list leaves every view as it was, but the dialog is still
        // closed below.
        if (data != null && data.getUserSportMonthStepVoList().size() > 0) {
            // month_now is passed in with the day list, so the grid is built against the month
            // currently selected.
            adapterDate = new AdapterRunDate(this, data.getUserSportMonthStepVoList(), month_now);
            gvDate.setAdapter(adapterDate);
            tv_day.setText(data.getMonth());
            tv_three.setText(data.getSumDay() + "天");
            tv_day_and.setText(data.getContinueDays() + "天");
            tv_all_step.setText(data.getCumulativeStep() + "步");
            // An empty value for today's steps is shown as zero steps rather than as a bare unit.
            if (!TextUtils.isEmpty(data.getToDayStep())) {
                tv_today_step_num.setText(data.getToDayStep() + "步");
            } else {
                tv_today_step_num.setText("0步");
            }
            tv_show_step.setText("本月累计计步" + data.getMonthSumDay() + "天,昨天步数" + data.getYesterDayStep() + "步");

        }
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getStepAllFail(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getMonthSuccess(String mMonth) {
        // Stored before getStepAll is called, so month_now already holds the month when that
        // request is made.
        month_now = mMonth;
        mPresenter.getStepAll();
    }

    @Override
    public void getMonthFail(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public String getMonth() {
        return month_now;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume, so the analytics library records each period this
        // screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
