/*
 * Runs the phone-and-SMS-code login screen. The user must accept the agreement dialog before
 * logging in. One throttled button asks the presenter to send a code and starts a 60-second
 * countdown. Another asks the presenter to log in with the values it reads back through getPhone
 * and getLoginCode. A successful login triggers the presenter's isRight check, whose success posts
 * an update event, may open MainActivity, and closes this screen and LoginByPhoneActivity. While
 * XUtils.getLogin() is empty, accepting the dialog also records consent and initializes analytics,
 * map, ad, X5 web and WeChat SDKs.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.amap.api.maps.MapsInitializer;
import com.jakewharton.rxbinding2.view.RxView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.config.TTAdManagerHolder;
import com.dalmelor.knowledge.dialog.LoginDialog;
import com.dalmelor.knowledge.mvp.contract.LoginByCodeContract;
import com.dalmelor.knowledge.mvp.presenter.LoginByCodePresenter;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.utils.AdSDKInitUtil;
import com.dalmelor.knowledge.utils.CommonStatusUtils;
import com.dalmelor.knowledge.utils.SpUtil;
import com.dalmelor.knowledge.utils.ValidationUtils;
import com.dalmelor.knowledge.utils.XUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import crossoverone.statuslib.StatusUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginByCodeActivity extends BaseMvpActivity<LoginByCodePresenter> implements LoginByCodeContract.View, View.OnClickListener, LoginDialog.OnClickBottomListener {
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;
    @BindView(R.id.img_choose)
    ImageView img_choose;
    @BindView(R.id.tv_privacy_xieyi)
    TextView tv_privacy_xieyi;
    @BindView(R.id.tv_privacy_yinsi)
    TextView tv_privacy_yinsi;
    /**
     * Becomes true only in onContinueClick; tapping ll_agree while it is true clears it, and the
     * login button refuses to go on while it is false.
     */
    private boolean isChoose = false;
    private LoginDialog loginDialog;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    @BindView(R.id.tv_login_by_pwd)
    TextView tv_login_by_pwd;
    @BindView(R.id.phone_num_sms_login)
    EditText phone_num_sms_login;
    @BindView(R.id.get_code)
    TextView get_code;
    @BindView(R.id.btn_send_sms)
    TextView btn_send_sms;
    /**
     * Set by showTime and cancelled in onDestroy, so the countdown stops updating the views once
     * the screen is destroyed.
     */
    private CountDownTimer timer;
    /**
     * Assigned only by regToWx, so it stays null unless the first-consent branch ran; onDestroy
     * checks it before unregistering.
     */
    private BroadcastReceiver br;
    private static final int REQUEST_CODE_PERMISSION = 1;//获取权限请求code
    /**
     * Filled by requestPermissionsIfAboveM with only the permissions not yet granted, each mapped
     * to its display label; its keys form the request list.
     */
    private Map<String, String> permissionHintMap = new HashMap<>();
    private String create_time;
    private String new_day;
    private Intent intent;
    @BindView(R.id.phone_num_sms_code)
    EditText phone_num_sms_code;
    /**
     * Static handle to the latest instance: set in initView, and cleared in onDestroy only if it
     * still points to that instance, so an older instance's teardown cannot drop a newer one.
     */
    public static Activity activity;
    private String updateMy;
    /**
     * When this is "1", a successful login finishes without opening MainActivity, and the value is
     * passed on to the password-login screen.
     */
    private String type_login;
    private String user_step;

    @Override

    protected int getLayoutId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LoginByCodePresenter createPresenter() {
        return new LoginByCodePresenter();
    }

    @Override
    public void getIsRightSuccess(String s) {
        // Final step of the login chain: loginCodeSuccess calls isRight, and the presenter reports
        // its success here.
        goToMainActivity();
    }

    /**
     * On failure the user stays on this screen and sees no message.
     */
    @Override
    public void getIsRightFail(String s) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (CommonStatusUtils.isNotch()) {
            StatusUtil.setSystemStatus(this, true, true);//白底黑字
        }
        activity = this;
        ll_agree.setOnClickListener(this);
        tv_privacy_xieyi.setOnClickListener(this);
        tv_privacy_yinsi.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        tv_login_by_pwd.setOnClickListener(this);
        updateMy = getIntent().getStringExtra("updateMy");
        type_login = getIntent().getStringExtra("type_login");

        // throttleFirst lets through the first click in each 2-second window and drops the rest,
        // so rapid taps send at most one code request per window.
        RxView.clicks(get_code)
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Empty or non-mobile input turns the number red instead of sending; the text
                    // watcher below restores white on the next edit.
                    if (TextUtils.isEmpty(phone_num_sms_login.getText().toString()) || !ValidationUtils.isMobile(phone_num_sms_login.getText().toString())) {
                        showToast(getString(R.string.check_phone));
                        phone_num_sms_login.setTextColor(getResources().getColor(R.color.color_FF2929));
                    } else {
                        // The countdown starts before the request's result is known, so it keeps
                        // running even if sendCodeFail follows.
                        showTime();
                        mPresenter.sendCodeLogin();
                    }
                }, throwable -> {

                });
        RxView.clicks(btn_send_sms)
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The consent check comes first, so an unaccepted agreement blocks login even
                    // when the phone number is valid.
                    if (!isChoose) {
                        showToast("您需阅读并同意《用户服务协议》《隐私政策》");
                        return;
                    }
                    if (TextUtils.isEmpty(phone_num_sms_login.getText().toString()) || !ValidationUtils.isMobile(phone_num_sms_login.getText().toString())) {
                        showToast(getString(R.string.check_phone));
                        phone_num_sms_login.setTextColor(getResources().getColor(R.color.color_FF2929));
                    } else {
                        // The outcome arrives in loginCodeSuccess or loginCodeFail.
                        mPresenter.loginByCode();
                    }
                }, throwable -> {

                });
        phone_num_sms_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the red error colour set by the validation above.
                phone_num_sms_login.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_num_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone_num_sms_code.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The agreement dialog opens on every launch; its continue button is the only path to
        // isChoose becoming true.
        loginDialog = new LoginDialog(this, "");
        loginDialog.setOnClickBottomListener(this);
        loginDialog.show();
    }

    @Override
    public void showLoading(String message, boolean isLoading) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void loginCodeSuccess(LoginBean loginBean) {
        // A successful login alone does not leave the screen; the isRight check must also succeed.
        mPresenter.isRight();
    }

    @Override
    public void loginCodeFail(String msg) {
        showToast(msg);
    }

    @Override
    public String getPhone() {
        return getXString(phone_num_sms_login);
    }

    @Override
    public String getLoginCode() {
        return getXString(phone_num_sms_code);
    }

    @Override
    public void sendCodeSuccess(String msg) {
        showToast(getResources().getString(R.string.get_code_success));
    }

    @Override
    public void sendCodeFail(String msg) {
        showToast(msg);
    }

    private void showTime() {
        //总时间和间隔
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The bound view can be null here, because unbind clears the fields while ticks
                // may still arrive.
                if (get_code != null) {
                    get_code.setClickable(false);
                    get_code.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Restores the original label and makes the button tappable again for another code
                // request.
                if (get_code != null) {
                    get_code.setText(getResources().getString(R.string.register_send_code));
                    get_code.setEnabled(true);
                    get_code.setClickable(true);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Unregisters only if regToWx registered a receiver.
        if (br != null) {
            unregisterReceiver(br);
        }
        // A newer instance may already own the static field, so it is cleared only when it still
        // points here.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void showLogoutView() {

    }

    /**
     * 回到主页
     */
    private void goToMainActivity() {
        // Posted before either navigation branch, so listeners get it whether or not MainActivity
        // is started.
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));
        // When type_login is "1", no new screen is started; finishing reveals whatever lies
        // beneath.
        if(!TextUtils.isEmpty(type_login) && type_login.equals("1")){

        }else{
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        // Also closes the phone-login screen, so neither login screen stays in the back stack.
        LoginByPhoneActivity.finishActivity();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_agree:
                // A checked box unchecks in one tap, but an unchecked box reopens the dialog
                // instead of checking directly, so consent always passes through onContinueClick.
                if (isChoose) {
                    isChoose = false;
                    img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_no));
                } else {
                    if (loginDialog != null && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                }

                break;
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_login_by_pwd:
                intent = new Intent(this, LoginByPwdActivity.class);
                // The flags are forwarded only when they equal "1"; any other value is dropped.
                if(!TextUtils.isEmpty(updateMy) && updateMy.equals("1")){
                    intent.putExtra("updateMy", updateMy);
                }
                if(!TextUtils.isEmpty(type_login) && type_login.equals("1")){
                    intent.putExtra("type_login", "1");
                }
                startActivity(intent);
                break;
            case R.id.tv_privacy_xieyi://用户服务协议
                intent = new Intent(this, XwebViewActivity.class);
                // Both agreement pages share one web base address and differ only in route, which
                // XwebViewActivity receives as img_url.
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/userPact");
                intent.putExtra("title_name", "用户服务协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy_yinsi://隐私政策
                intent = new Intent(this, XwebViewActivity.class);
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/privacy");
                intent.putExtra("title_name", "隐私政策");
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onContinueClick() {
        // Marks consent, then shows the checked icon that the ll_agree toggle later reverts.
        isChoose = true;
        img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_wx));
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // The SDK block runs only while XUtils.getLogin() returns empty; it writes sp_login = "1"
        // before initializing anything.
        if (TextUtils.isEmpty(XUtils.getLogin())) {
            XUtils.setSP("sp_login", "1");
            UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "android_umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            //保存隐私政策状态
            SpUtil.setBoolean(LoginByCodeActivity.this, "user_agree_privacy", true);
            //更新高德地图隐私合规状态
            MapsInitializer.updatePrivacyAgree(App.getInstance(), true);
            // The map SDK privacy flags are set after consent is saved.
            MapsInitializer.updatePrivacyShow(App.getInstance(), true, true);
            //穿山甲广告初始化
            TTAdManagerHolder.init(App.getInstance());
            //广点通广告初始化
            GDTAdSdk.init(App.getInstance(), "YOUR_GDT_APP_ID");
            //不合规广告初始化
            AdSDKInitUtil.initSDK(App.getInstance());
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


            // The X5 settings and listener are applied before initX5Environment, which comes last
            // in the X5 setup.
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            // Permits the X5 core download on non-Wi-Fi connections.
            QbSdk.setDownloadWithoutWifi(true);

            //x5内核下载安装监听
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Log.e("QbSdk", "onDownloadFinish -->下载X5内核完成：" + i);
                }

                @Override
                public void onInstallFinish(int i) {
                    Log.e("QbSdk", "onInstallFinish -->安装X5内核进度：" + i);
                }

                @Override
                public void onDownloadProgress(int i) {
                    Log.e("QbSdk", "onDownloadProgress -->下载X5内核进度：" + i);
                }
            });

            // The callback only logs; a failed X5 load does not change app state here.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean success) {
                    //x5內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                    if (success) {
                        Log.e("腾讯X5", " onViewInitFinished 加载 成功 " + success);
                    } else {
                        Log.e("腾讯X5", " onViewInitFinished 加载 失败！！！使用原生安卓webview " + success);
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    Log.e("腾讯X5", " onViewInitFinished 加载完成");
                }
            };
            //x5内核初始化接口
            QbSdk.initX5Environment(App.getInstance(), cb);
            // WeChat registration runs last and also creates br, which onDestroy later
            // unregisters.
            regToWx();
        }
    }

    /**
     * 注册微信app
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        App.api = WXAPIFactory.createWXAPI(LoginByCodeActivity.this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        App.api.registerApp("YOUR_WX_APP_ID");
        // When WeChat broadcasts its refresh action, the receiver registers the app again; it is
        // kept in br so it can be unregistered.
        registerReceiver(br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                App.api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void requestPermissionsIfAboveM() {
        // Runtime permission requests apply only on Android 6.0 (API 23) and later; older versions
        // grant permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, String> needGrantedMap = new HashMap<>();
            needGrantedMap.put("android.permission.ACCESS_FINE_LOCATION", "定位");//定位权限
            needGrantedMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");//存储权限
            needGrantedMap.put("android.permission.READ_PHONE_STATE", "读取设备信息");//读取手机状态权限
            // Only permissions still denied go into permissionHintMap, and a request is sent only
            // if at least one remains.
            for (String s : needGrantedMap.keySet()) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(s, needGrantedMap.get(s));
                }
            }
            if (!permissionHintMap.isEmpty()) {
                requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Lets other screens close this one through the static handle; it does nothing when no
     * instance is alive.
     */
    public static void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }
}
