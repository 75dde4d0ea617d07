/*
 * Daily sign-in screen with a month grid and a reward-task list filled from getSignDate, a sign
 * button, a reminder dialog and reward videos after signing. Signing shows a gold dialog whose
 * button runs loadVideo; it reads the stored sign ad config, picks a network by medium code and
 * loads a video with this activity as listener. Each show callback plays the ad and reports a view
 * action, and each close callback claims the video reward. Every successful claim reloads
 * getSignDate so the grid, totals and tasks stay current, and errors or a missing config end in
 * the no-ad dialog.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.MemberShow;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.SignBean;
import com.dalmelor.knowledge.bean.SignRemindBean;
import com.dalmelor.knowledge.bean.SignSingleBean;
import com.dalmelor.knowledge.dialog.DataNoticeDialog;
import com.dalmelor.knowledge.dialog.GetGoldDialog;
import com.dalmelor.knowledge.dialog.NoAdDialog;
import com.dalmelor.knowledge.mvp.AdHelper.AdBai;
import com.dalmelor.knowledge.mvp.AdHelper.AdChuan;
import com.dalmelor.knowledge.mvp.AdHelper.AdFactory;
import com.dalmelor.knowledge.mvp.AdHelper.AdKuai;
import com.dalmelor.knowledge.mvp.AdHelper.AdYou;
import com.dalmelor.knowledge.mvp.AdHelper.Advertise;
import com.dalmelor.knowledge.mvp.AdHelper.AdvertiseFactory;
import com.dalmelor.knowledge.mvp.adapter.AdapterDate;
import com.dalmelor.knowledge.mvp.adapter.AdapterWeek;
import com.dalmelor.knowledge.mvp.adapter.SignTaskAdapter;
import com.dalmelor.knowledge.mvp.contract.SignInContract;
import com.dalmelor.knowledge.mvp.presenter.SignInPresenter;
import com.dalmelor.knowledge.utils.RunTextView;
import com.dalmelor.knowledge.utils.XUtils;
import com.dalmelor.knowledge.widget.InnerGridView;
import com.dalmelor.knowledge.widget.MarqueTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 每日签到
 */
public class SignInActivity extends BaseMvpActivity<SignInPresenter> implements SignInContract.View, View.OnClickListener,
        SignTaskAdapter.OnItemSelectListener, AdChuan.OnAdChuanListener, AdYou.OnAdYouListener,
        AdBai.OnAdBaiListener, AdKuai.OnAdKuaiListener {
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_all_gold)
    RunTextView tv_all_gold;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.sign_rule)
    TextView sign_rule;
    @BindView(R.id.sign_guide)
    TextView sign_guide;
    @BindView(R.id.tv_all_day)
    TextView tv_all_day;
    @BindView(R.id.gvWeek)
    RecyclerView gvWeek;
    @BindView(R.id.gvDate)
    InnerGridView gvDate;
    @BindView(R.id.mar_tv)
    MarqueTextView mar_tv;
    @BindView(R.id.data_notice)
    TextView data_notice;
    @BindView(R.id.img_hand)
    ImageView img_hand;

    //星期标题
    private ArrayList<String> list = new ArrayList<String>() {{
        // Sunday comes first to line up with Calendar.DAY_OF_WEEK, which counts Sunday as 1 and
        // Saturday as 7.
        add("日");
        add("一");
        add("二");
        add("三");
        add("四");
        add("五");
        add("六");
    }};

    private SignTaskAdapter signTaskAdapter;
    /**
     * Replaced by the server's award list on each getSignDate success; onItemSelect indexes into
     * it by adapter position.
     */
    private List<SignBean.AwardVo> awardVos = new ArrayList<>();
    //领取连续签到奖励的天数
    private String days;
    //激励视频广告编号
    private String adNo;

    /**
     * Dialogs are kept in fields so their own button callbacks, and later responses, can dismiss
     * them.
     */
    private GetGoldDialog getGoldDialog;
    private NoAdDialog noAdDialog;
    private DataNoticeDialog dataNoticeDialog;

    @Override
    protected SignInPresenter createPresenter() {
        return new SignInPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, so 1 is added: January gives 0 + 1 and shows as 1月.
        tvYear.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

        gvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        // Today's weekday is passed as a string, for example "4" on a Wednesday.
        AdapterWeek week = new AdapterWeek(R.layout.item_week, this, String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
        gvWeek.setAdapter(week);
        week.setNewData(list);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        signTaskAdapter = new SignTaskAdapter(R.layout.item_sign_task, this);
        recyclerview.setAdapter(signTaskAdapter);
        signTaskAdapter.setOnItemSelectListener(this);

        tv_sign.setOnClickListener(this);
        data_notice.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getSignDate fills the grid and the tasks; getMemberShow decides whether the member bonus
        // dialog opens.
        mPresenter.getSignDate();
        mPresenter.getMemberShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                mPresenter.signIn();
                break;
            case R.id.data_notice:
                // A new dialog is built on each click; its confirm asks for the reminder, and both
                // the success and the failure of that request dismiss this same dialog.
                dataNoticeDialog = new DataNoticeDialog(this, "1");
                dataNoticeDialog.setOnClickDataListener(new DataNoticeDialog.OnClickDataListener() {
                    @Override
                    public void onDataClick() {
                        mPresenter.getSignRemind();
                    }
                });
                dataNoticeDialog.show();
                break;
        }
    }

    @Override
    public void onItemSelect(int position) {
        // Stored before the presenter is called, so getDays already returns this task's streak if
        // it is read during the request.
        days = awardVos.get(position).getContinueDays();
        mPresenter.getContinueDays();
    }

    @Override
    public void getSignSuccess(SignBean data) {
        AdapterDate adapterDate = new AdapterDate(this);
        // Today's day of month tells the date adapter which cell is today, for example 15 on the
        // fifteenth.
        adapterDate.setNewData(data.getSignList(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        gvDate.setAdapter(adapterDate);
        tv_all_day.setText(data.getContinueDays());
        tv_all_gold.setText(data.getGold());
        // The list is replaced, not merged, so positions in onItemSelect refer to the newest award
        // list.
        awardVos = data.getAwardVoList();
        signTaskAdapter.setNewData(awardVos);
    }

    @Override
    public void getSignFail(String msg, int errorCode) {
    }

    @Override
    public void signSuccess(SignSingleBean signResult) {
        // The grid reloads at once, while the dialog shows the gold from this sign-in; the
        // dialog's button leads on to a reward video.
        mPresenter.getSignDate();
        // The text is "+", then the gold amount, then the gold string resource, for example +10
        // followed by that resource text.
        getGoldDialog = new GetGoldDialog(this, "+" + signResult.getGold() + getResources().getString(R.string.gold));
        getGoldDialog.setOnClickBottomListener(new GetGoldDialog.OnClickBottomListener() {
            @Override
            public void onContinueClick() {
                getGoldDialog.dismiss();
                loadVideo();
            }
        });
        getGoldDialog.show();
    }

    @Override
    public void signFail(String msg) {
    }

    @Override
    public void getSignError(String msg) {
        // Network errors show the time-out string whatever msg says.
        showToast(getResources().getString(R.string.http_error_time_out));
    }

    /**
     * 签到看视频: the first entry of the stored sign configuration
     */
    private void loadVideo() {
        AdverBean bean = null;
        // An empty stored string means there is no config, so nothing is parsed and bean stays
        // null.
        if (!TextUtils.isEmpty(XUtils.getSignInNew())) {
            bean = new Gson().fromJson(XUtils.getSignInNew(), AdverBean.class);
        }
        // An ad is tried only when status is "1" or "3" and at least one AdV3Dto entry exists; for
        // example, status "2" or an empty list goes straight to the no-ad dialog.
        if (bean == null || !("1".equals(bean.getStatus()) || "3".equals(bean.getStatus()))
                || bean.getAdV3Dto() == null || bean.getAdV3Dto().isEmpty()) {
            showNoAd();
            return;
        }
        String medium = bean.getAdV3Dto().get(0).getMedium();
        String sdkId = bean.getAdV3Dto().get(0).getSdkId();
        // Saved for getadNo; each loadVideo overwrites it with the current first entry.
        adNo = bean.getAdV3Dto().get(0).getAdNo();
        AdvertiseFactory advertiseFactory = new AdFactory();
        Advertise advertise;
        // Medium codes map to networks: "1" to AdChuan, "2" to AdYou, "5" to AdBai and "6" to
        // AdKuai. Any other code, null included, shows the no-ad dialog. Each branch registers
        // this activity as the one listener that network reads.
        if ("1".equals(medium)) {
            advertise = advertiseFactory.getAdvertiseChuan();
            advertise.OnAdChuanListener(this);
        } else if ("2".equals(medium)) {
            advertise = advertiseFactory.getAdvertiseYou();
            advertise.OnAdYouListener(this);
        } else if ("5".equals(medium)) {
            advertise = advertiseFactory.getAdvertiseBai();
            advertise.OnAdBaiListener(this);
        } else if ("6".equals(medium)) {
            advertise = advertiseFactory.getAdvertiseKuai();
            advertise.OnAdKuaiListener(this);
        } else {
            showNoAd();
            return;
        }
        // sdkId is the slot id passed to the network; results come back through the listener
        // methods below.
        advertise.loadAd(this, sdkId);
    }

    private void showNoAd() {
        // A fresh dialog each time; only its continue button dismisses it, and the other button
        // does nothing here.
        noAdDialog = new NoAdDialog(this);
        noAdDialog.setOnClickBottomListener(new NoAdDialog.OnClickBottomListener() {
            @Override
            public void onContinueClick() {
                noAdDialog.dismiss();
            }

            @Override
            public void ondisClick() {
            }
        });
        noAdDialog.show();
    }

    @Override
    public void onAdChuanShow(TTRewardVideoAd ttRewardVideoAd) {
        // collectAction runs right after playback starts, not after it ends, and the scene name
        // "scenes_test" is passed unchanged.
        ttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        mPresenter.collectAction();
    }

    @Override
    public void onAdChuanError(String message) {
        showNoAd();
    }

    @Override
    public void onAdChuanClose() {
        // Closing the video is what claims the reward: getLookVideo, whose success shows a toast
        // and reloads the sign data.
        mPresenter.getLookVideo();
    }

    @Override
    public void onAdYouCache(boolean b) {
    }

    @Override
    public void onAdYouShow(RewardVideoAD rewardVideoAD) {
        rewardVideoAD.showAD();
        mPresenter.collectAction();
    }

    @Override
    public void onAdYouError(String str) {
        showNoAd();
    }

    @Override
    public void onAdYouClose() {
        mPresenter.getLookVideo();
    }

    @Override
    public void onAdBaiShow(RewardVideoAd rewardVideoAd) {
        rewardVideoAd.show();
        mPresenter.collectAction();
    }

    @Override
    public void onAdBaiError(String err) {
        showNoAd();
    }

    @Override
    public void onAdBaiClose() {
        mPresenter.getLookVideo();
    }

    @Override
    public void onAdKuaiShow(KsRewardVideoAd ksRewardVideoAd, KsVideoPlayConfig vpc) {
        // The play config supplied by the network is used unchanged.
        ksRewardVideoAd.showRewardVideoAd(this, vpc);
        mPresenter.collectAction();
    }

    @Override
    public void onAdKuaiError(String err) {
        showNoAd();
    }

    @Override
    public void onAdKuaiClose() {
        mPresenter.getLookVideo();
    }

    @Override
    public void getLookVideoSuccess(String msg) {
        showToast(msg);
        // Reloads so the totals include the video reward.
        mPresenter.getSignDate();
    }

    @Override
    public void getLookVideoFail(String msg) {
    }

    @Override
    public void getContinueDaysSuccess(String msg) {
        showToast(msg);
        // Claiming a streak reward also reloads the sign data so the task list updates.
        mPresenter.getSignDate();
    }

    @Override
    public void getContinueDaysFail(String msg) {
    }

    /**
     * 会员签到弹窗: its button claims the member sign bonus
     */
    @Override
    public void getMemberShowSuccess(MemberShow memberShow) {
        // A null memberShow, or any isPop other than "1", shows nothing.
        if (memberShow != null && "1".equals(memberShow.getIsPop())) {
            // A local, effectively final variable, so the inner listener can dismiss it.
            GetGoldDialog memberDialog = new GetGoldDialog(this, "会员签到奖励");
            memberDialog.setOnClickBottomListener(new GetGoldDialog.OnClickBottomListener() {
                @Override
                public void onContinueClick() {
                    memberDialog.dismiss();
                    mPresenter.getSignMember();
                }
            });
            memberDialog.show();
        }
    }

    @Override
    public void getMemberShowFail(String msg) {
    }

    @Override
    public void getSignMemberSuccess(String msg) {
        showToast(msg);
        mPresenter.getSignDate();
    }

    @Override
    public void getSignMemberFail(String msg) {
    }

    @Override
    public void getcollectSuccess(NullBean user) {
    }

    @Override
    public void getcollectFail(String msg) {
    }

    @Override
    public void getError() {
        // Same time-out text as getSignError.
        showToast(getResources().getString(R.string.http_error_time_out));
    }

    /**
     * Opens the calendar's new-event screen with a daily event at the reminder's time.
     */
    @Override
    public void getSignRemindSuccess(SignRemindBean remind) {
        // remindTime must be "H:mm" or "HH:mm"; for example, "8:30" splits into 8 and 30. A value
        // without a colon, or with non-numeric parts, throws here.
        String[] time = remind.getRemindTime().split(":");
        // The begin time is today at that hour and minute with seconds zeroed; milliseconds keep
        // their current value.
        Calendar begin = Calendar.getInstance();
        begin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        begin.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        begin.set(Calendar.SECOND, 0);
        // The calendar app opens its insert screen with the title, a daily repeat rule and the
        // begin time; the event is saved only if the user confirms there.
        startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, remind.getTitle())
                .putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis()));
        // The notice dialog was created by the data_notice click that started this request.
        dataNoticeDialog.dismiss();
    }

    @Override
    public void getSignRemindFail(String msg) {
        dataNoticeDialog.dismiss();
    }

    @Override
    public String getDays() {
        // Null until a task row has been selected.
        return days;
    }

    @Override
    public String getSignSource() {
        return "1";
    }

    @Override
    public String getadNo() {
        // Null until loadVideo finds a usable config.
        return adNo;
    }

    //行为: 1 展示
    @Override
    public String getActive() {
        return "1";
    }
}
