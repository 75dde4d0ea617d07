/*
 * Runs the membership purchase screen. On start it shows one progress dialog and requests the plan
 * list, the user's membership info and the list of enabled payment methods. The plans appear in a
 * horizontal list with the first one preselected. The user chooses a plan, which sets meal_id, and
 * a payment method, which sets pay_tag; tv_open then asks the presenter for a WeChat prepay order
 * or an Alipay order. The WeChat outcome arrives later as an EventUpdateMain EventBus event. The
 * Alipay SDK runs on a worker thread, and its completion is passed to mHandler, which asks the
 * presenter to confirm the payment with the server.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.Member;
import com.dalmelor.knowledge.bean.PayStatus;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.WxPayBean;
import com.dalmelor.knowledge.bean.ZfbBean;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.dialog.OpenMemberSuccessDialog;
import com.dalmelor.knowledge.mvp.adapter.MemberAdapter;
import com.dalmelor.knowledge.mvp.contract.MemberContract;
import com.dalmelor.knowledge.mvp.presenter.MemberPresenter;
import com.dalmelor.knowledge.utils.ButtonUtils;
import com.dalmelor.knowledge.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberActivity extends BaseMvpActivity<MemberPresenter> implements MemberContract.View, View.OnClickListener, MemberAdapter.OnItemSelectListener {
    /**
     * The `what` code that mHandler recognises as a finished Alipay payment.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.recyclerview_member)
    RecyclerView recyclerview_member;
    @BindView(R.id.rl_pay_wx)
    RelativeLayout rl_pay_wx;
    @BindView(R.id.rl_pay_zfb)
    RelativeLayout rl_pay_zfb;
    @BindView(R.id.img_wx)
    ImageView img_wx;
    @BindView(R.id.img_zfb)
    ImageView img_zfb;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_link)
    TextView tv_link;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_is_member)
    TextView tv_is_member;
    private Intent intent;
    private long time;
    /**
     * 0 means no method chosen, 1 means WeChat, 2 means Alipay; tv_open refuses to start a payment
     * while it is 0.
     */
    private int pay_tag = 0;
    private MemberAdapter memberAdapter;
    /**
     * Holds references to the same Member objects given to the adapter, so onItemSelect can change
     * their tags by position.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Id of the selected plan, read by the presenter through getMeallId.
     */
    private String meal_id;
    /**
     * Order number from the Alipay order response, read by the presenter through getOrderNo when
     * it checks the payment result.
     */
    private String order_no;

    private OpenMemberSuccessDialog successDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both payment rows start unselected, consistent with pay_tag 0.
        rl_pay_wx.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_gold));
        rl_pay_zfb.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_gold));
        img_wx.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
        img_zfb.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));

        rl_pay_wx.setOnClickListener(this);
        rl_pay_zfb.setOnClickListener(this);
        tv_open.setOnClickListener(this);
        tv_link.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // Registration is needed for eventUpdatePay to receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        initMemberAdapter();
    }

    @Override
    protected void initData() {
        // One progress dialog covers all three requests, and the list and user-info callbacks each
        // dismiss it, so whichever of them answers first closes it.
        DialogUtil.showDefaulteMessageProgressDialog(this);
        mPresenter.getMemberList();
        mPresenter.userInfo();
        mPresenter.getPayStatus();
    }

    private void initMemberAdapter() {
        recyclerview_member.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        memberAdapter = new MemberAdapter(R.layout.item_member,this);
        recyclerview_member.setAdapter(memberAdapter);

        memberAdapter.setOnItemSelectListener(this);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showLoading(String msg, boolean loading) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Highlights the WeChat row and dims the Alipay row; payZfb below does the mirror image with
     * pay_tag 2.
     */
    private void payWx() {
        rl_pay_wx.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_wx));
        rl_pay_zfb.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_gold));
        img_wx.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
        img_zfb.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
        pay_tag = 1;
    }

    private void payZfb() {
        rl_pay_zfb.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_wx));
        rl_pay_wx.setBackground(this.getResources().getDrawable(R.drawable.bg_choose_gold));
        img_zfb.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
        img_wx.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
        pay_tag = 2;

    }
    @Override
    public void onClick(View view) {
        // Drops taps that come too quickly after the previous one, so a double tap on tv_open
        // cannot start two payment requests.
        if (ButtonUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_pay_wx:
                payWx();
                break;
            case R.id.rl_pay_zfb:
                payZfb();
                break;
            case R.id.tv_link:
                intent = new Intent(this,ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_xieyi:
                intent = new Intent(this,XwebViewActivity.class);
                intent.putExtra("title_name","规则说明");
                // Opens the rules page at the configured web base address plus the "#/rule" route.
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW +"#/rule");


                startActivity(intent);
                break;
            case R.id.tv_open:
                // The progress dialog stays up until the matching success or failure callback
                // dismisses it.
                if (pay_tag == 1){
                    DialogUtil.showDefaulteMessageProgressDialog(this);
                    mPresenter.getWxPayPre();
                }else if (pay_tag == 2){
                    DialogUtil.showDefaulteMessageProgressDialog(this);
                    mPresenter.getPayZfb();
                }else {
                    showToast("请选择支付方式");
                }
                break;
        }
    }

    @Override
    public void getMemberListSuccess(List<Member> memberList) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        // Tags mark the selection: "1" for the chosen plan, "0" for the rest. With three plans the
        // tags become 1, 0, 0 and meal_id takes the first plan's id, so tv_open works even if the
        // user never taps a plan.
        if (memberList != null && memberList.size() > 0){
            for (int i = 0; i < memberList.size(); i++){
                if (i == 0){
                    memberList.get(i).setTag("1");
                }else {
                    memberList.get(i).setTag("0");
                }

            }
            meal_id = memberList.get(0).getId();
            members.addAll(memberList);
            memberAdapter.setNewData(memberList);

        }
    }

    @Override
    public void getMemberListFail(String message) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getWxPayPreSuccess(WxPayBean wxPayBean) {
        // Copies the server-signed prepay fields into a PayReq and hands it to App.api. The
        // payment outcome does not come back to this method; it arrives through eventUpdatePay.
        time = System.currentTimeMillis()/1000;
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppId();
        request.partnerId = wxPayBean.getPartnerId();
        request.prepayId= wxPayBean.getPrepayId();
        request.packageValue = wxPayBean.getPackageValue();
        request.nonceStr= wxPayBean.getNonceStr();
        request.timeStamp= wxPayBean.getTimeStamp();
        request.sign= wxPayBean.getSign();
        App.api.sendReq(request);
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getWxPayPreFail(String message) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        showToast(message);
    }

    @Override
    public void getPayZfbSuccess(ZfbBean zfbBean) {
        // payV2 blocks until the user finishes in the Alipay SDK, so it runs on a new thread. Its
        // result is sent to mHandler, which runs the follow-up on the main thread.
        final String orderInfo = zfbBean.getBody();
        order_no = zfbBean.getOrderNo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void getPayZfbFail(String message) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    /**
     * Posts EventUpdateMyAll so other subscribers can refresh their membership data, then shows
     * the success dialog.
     */
    @Override
    public void getPayZfbResultSuccess(String message) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));
        successDialog = new OpenMemberSuccessDialog(this);
        successDialog.show();

    }

    @Override
    public void getPayZfbResultFail(String message) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());

    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        if (userInfo != null){
            // The member text is shown only when isMember is exactly "true" and the text is
            // non-empty; otherwise tv_is_member keeps its layout text.
            if (!TextUtils.isEmpty(userInfo.getIsMember()) && userInfo.getIsMember().equals("true")){
                if (!TextUtils.isEmpty(userInfo.getMemberText())){
                    tv_is_member.setText(userInfo.getMemberText());
                }
            }
        }
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getUserInfoFail(String message, int code) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void getPayStatusSuccess(List<PayStatus> payStatusList) {
        // Id "1" acts as a master switch: status "0" hides both rows and returns, skipping any
        // later entries. Otherwise both rows are shown, and ids "2" and "3" then toggle the Alipay
        // and WeChat rows one by one. For example, [{1,"1"},{3,"0"}] first shows both rows, then
        // hides WeChat. Because entries are applied in order, an id "1" entry can override an
        // earlier "2" or "3".
        if (payStatusList != null && payStatusList.size() > 0){
            for (int i = 0; i < payStatusList.size(); i++){
                if (payStatusList.get(i).getId().equals("1")){
                    if (payStatusList.get(i).getStatus().equals("0")){
                        rl_pay_wx.setVisibility(View.GONE);
                        rl_pay_zfb.setVisibility(View.GONE);
                        return;
                    }else {
                        rl_pay_wx.setVisibility(View.VISIBLE);
                        rl_pay_zfb.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (payStatusList.get(i).getId().equals("2")){
                        if (payStatusList.get(i).getStatus().equals("0")){
                            rl_pay_zfb.setVisibility(View.GONE);
                        }else {
                            rl_pay_zfb.setVisibility(View.VISIBLE);
                        }
                    }
                    if (payStatusList.get(i).getId().equals("3")){
                        if (payStatusList.get(i).getStatus().equals("0")){
                            rl_pay_wx.setVisibility(View.GONE);
                        }else {
                            rl_pay_wx.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }
        }
    }

    @Override
    public void getPayStatusFail(String message) {

    }

    @Override
    public String getMeallId() {
        return meal_id;
    }

    @Override
    public String getOrderNo() {
        return order_no;
    }

    /**
     * Makes a single selection. With three plans and pos 2, the tags become 0, 0, 1 and meal_id
     * becomes the third plan's id, before the adapter is told to redraw.
     */
    @Override
    public void onItemSelect(int pos) {
        for (int i = 0; i < members.size(); i ++){
            if (pos == i){
                members.get(i).setTag("1");
            }else {
                members.get(i).setTag("0");
            }
        }
        meal_id = members.get(pos).getId();
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread for the WeChat result. It shows the success dialog and
     * refreshes user info; the progress dialog shown here is closed by getUserInfoSuccess or
     * getUserInfoFail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdatePay(EventMessageObj.EventUpdateMain event){
        if (event.isUpdate()){
            DialogUtil.showDefaulteMessageProgressDialog(this);
            successDialog = new OpenMemberSuccessDialog(this);
            successDialog.show();
            mPresenter.userInfo();
        }
    }

    // Once the Alipay SDK returns, the actual payment result is queried from the server
    private Handler mHandler = new Handler() {
        // Only SDK_PAY_FLAG is handled. The SDK's result map in msg.obj is not read; the
        // presenter's server check alone decides success, and its callbacks close the progress
        // dialog opened at tv_open.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                mPresenter.getPayZfbSuccess();
            }
        }
    };
}
