/*
 * Runs the password-login screen: it requires agreement to the service terms through a
 * LoginDialog, checks the phone number and password, and then asks LoginByPwdPresenter to log in.
 * Login is two steps: loginSuccess calls mPresenter.isRight(), and only getIsRightSuccess moves on
 * to goToMainActivity. The isChoose flag is shared by the dialog callback, the agree row and the
 * login button, and login is refused until it is true. The first time the user agrees,
 * onContinueClick also starts the analytics, map, ad, X5 web-kernel and WeChat SDKs and registers
 * a broadcast receiver that onDestroy later removes.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import com.dalmelor.knowledge.mvp.contract.LoginByPwdContract;
import com.dalmelor.knowledge.mvp.presenter.LoginByPwdPresenter;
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

/**
 * Serves as the contract View for the presenter, which reads the credentials back through
 * getUserName and getPassword rather than having them passed in.
 */
public class LoginByPwdActivity extends BaseMvpActivity<LoginByPwdPresenter> implements LoginByPwdContract.View, View.OnClickListener, LoginDialog.OnClickBottomListener  {
    private Intent intent;
    @BindView(R.id.btn_send_sms)
    TextView btn_send_sms;
    @BindView(R.id.img_choose)
    ImageView img_choose;
    /**
     * Only onContinueClick sets this to true, and tapping ll_agree clears it. It starts false, so
     * the terms must be accepted again each time the screen is created.
     */
    private boolean isChoose = false;
    @BindView(R.id.tv_privacy_xieyi)
    TextView tv_privacy_xieyi;
    @BindView(R.id.tv_privacy_yinsi)
    TextView tv_privacy_yinsi;
    @BindView(R.id.phone_num_sms_login)
    EditText phone_num_sms_login;
    @BindView(R.id.phone_num_sms_pwd) EditText phone_num_sms_pwd;
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    @BindView(R.id.tv_login_by_code)
    TextView tv_login_by_code;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    private String updateMy;
    /**
     * Read from the launch intent and possibly null; the value "1" stops goToMainActivity from
     * starting MainActivity.
     */
    private String type_login;
    /**
     * Created and shown in initView, with this activity as its bottom-button listener, so
     * accepting it calls onContinueClick.
     */
    private LoginDialog loginDialog;
    @Override
    protected LoginByPwdPresenter createPresenter() {
        return new LoginByPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (CommonStatusUtils.isNotch()) {// 判断是否【有刘海】
            StatusUtil.setSystemStatus(this, true, true);
        }
        // Either extra is null when the caller did not supply it; the code below handles that with
        // TextUtils.isEmpty.
        updateMy = getIntent().getStringExtra("updateMy");
        type_login = getIntent().getStringExtra("type_login");
        ll_agree.setOnClickListener(this);
        tv_privacy_xieyi.setOnClickListener(this);
        tv_privacy_yinsi.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        tv_login_by_code.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        // throttleFirst(2, SECONDS) acts only on the first tap in each two-second window, so a
        // double tap cannot send two login requests.
        RxView.clicks(btn_send_sms).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (!isChoose){
                showToast("您需阅读并同意《用户服务协议》《隐私政策》");
                return;
            }
            // A failed phone check turns the number red; the TextWatcher below sets it back to
            // white on the next edit.
            if (TextUtils.isEmpty(phone_num_sms_login.getText().toString()) || !ValidationUtils.isMobile(phone_num_sms_login.getText().toString())){
                showToast(getString(R.string.check_phone));
                phone_num_sms_login.setTextColor(getResources().getColor(R.color.color_FF2929));
                return;
            }
            if (TextUtils.isEmpty(phone_num_sms_login.getText().toString())) {
                showToast(getString(R.string.register_hint_phone));
                return;
            }
            if (!ValidationUtils.isMobile(phone_num_sms_login.getText().toString())){
                showToast(getString(R.string.check_phone));
                phone_num_sms_login.setTextColor(getResources().getColor(R.color.color_FF2929));
                return;
            }
            // The password must have at least six characters. For example, "12345" (five) shows
            // the hint, while "123456" passes.
            if (TextUtils.isEmpty(phone_num_sms_pwd.getText().toString()) || phone_num_sms_pwd.getText().toString().length() < 6){
                showToast(getString(R.string.register_hint_password));
                return;
            }
            // Reaching this point means the terms are accepted, the number is valid and the
            // password is long enough. The presenter pulls both values through getUserName and
            // getPassword.
            mPresenter.login();
        },throwable -> {

        });

        // Any edit to the phone field clears the red error colour set by the validation above.
        phone_num_sms_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone_num_sms_login.setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The terms dialog appears as soon as the screen opens, before the user can do anything
        // else.
        loginDialog = new LoginDialog(LoginByPwdActivity.this,"");
        loginDialog.setOnClickBottomListener(this);
        loginDialog.show();
    }
    /**
     * Collects the permissions found not granted, mapped to their display labels. It is filled by
     * requestPermissionsIfAboveM and never cleared.
     */
    private Map<String, String>permissionHintMap = new HashMap<>();
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Stays null unless regToWx ran, which lets onDestroy unregister only a receiver that was
     * actually registered.
     */
    private BroadcastReceiver br;
    @Override
    public void showLoading(String title, boolean allowBackPress) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The returned bean is not used here. A successful login only starts the isRight check, and
     * navigation waits for getIsRightSuccess.
     */
    @Override
    public void loginSuccess(LoginBean bean) {
        mPresenter.isRight();
    }

    @Override
    public void loginFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getIsRightSuccess(String message) {
        goToMainActivity();
    }

    @Override
    public void getIsRightFail(String msg) {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public String getUserName() {
        return getXString(phone_num_sms_login);
    }

    /**
     * 获取密码
     */
    @Override
    public String getPassword() {
        return getXString(phone_num_sms_pwd);
    }

    /**
     * Posts EventUpdateMyAll(true) so subscribers refresh, optionally opens MainActivity, and then
     * closes both other login screens and this one. The static finishActivity calls keep those
     * screens from staying on the back stack after login.
     */
    private void goToMainActivity(){
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));
        // type_login null or "0" starts MainActivity; "1" skips it, so finishing returns the user
        // to whatever screen opened the login flow.
        if (TextUtils.isEmpty(type_login) || !type_login.equals("1")) {
            startActivity(new Intent(LoginByPwdActivity.this, MainActivity.class));
        }
        LoginByPhoneActivity.finishActivity();
        LoginByCodeActivity.finishActivity();
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_forget_pwd:
                intent = new Intent(LoginByPwdActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            // Both ids fall through to finish(), returning to the previous screen.
            case R.id.tv_login_by_code:
            case R.id.ll_close:
                finish();
                break;
            case R.id.ll_agree:
                // Tapping the row while agreed withdraws agreement. Tapping it while not agreed
                // reopens the dialog instead of setting the flag, so only onContinueClick can
                // grant agreement.
                if (isChoose){
                    isChoose = false;
                    img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_no));
                }else {
                    // The isShowing check stops the dialog from being shown twice on repeated
                    // taps.
                    if (loginDialog != null && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                }
                break;
            case R.id.tv_privacy_xieyi:
                intent = new Intent(LoginByPwdActivity.this, XwebViewActivity.class);
                // Both legal pages load in XwebViewActivity from the same web base address,
                // differing only in the hash route and title.
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW+"/#/userPact");
                intent.putExtra("title_name", "用户服务协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy_yinsi:
                intent = new Intent(LoginByPwdActivity.this, XwebViewActivity.class);
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW+"/#/privacy");
                intent.putExtra("title_name", "隐私政策");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onContinueClick() {
        isChoose = true;
        img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_wx));
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // Setup runs only while XUtils.getLogin() is empty; storing sp_login as "1" records the
        // first agreement before the SDKs start.
        if (TextUtils.isEmpty(XUtils.getLogin())) {
            XUtils.setSP("sp_login", "1");
            // The third-party SDKs and the map privacy flags start only after the user accepts the
            // terms, not at app launch.
            UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "android_umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            SpUtil.setBoolean(this, "user_agree_privacy", true);
            MapsInitializer.updatePrivacyAgree(App.getInstance(), true);
            MapsInitializer.updatePrivacyShow(App.getInstance(), true,true);
            TTAdManagerHolder.init(App.getInstance());//字节云SDK 初始化
            GDTAdSdk.init(App.getInstance(), "YOUR_GDT_APP_ID");//广点通SDK 初始化
            AdSDKInitUtil.initSDK(App.getInstance());
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            HashMap<String, Object> map = new HashMap<>();
            // 可选的优化项
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);

            // The X5 settings, the mobile-network download permission and the listener are set
            // before initX5Environment, so they apply to that initialisation.
            QbSdk.initTbsSettings(map);
            // 设置可以在任意网络下进行X5内核的下载
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Log.e("QbSdk","onDownloadFinish -->下载X5内核完成："
                            + i);
                }

                @Override
                public void onInstallFinish(int i) {
                    Log.e("QbSdk","onInstallFinish -->安装X5内核进度："
                            + i);
                }

                @Override
                public void onDownloadProgress(int i) {
                    Log.e("QbSdk","onDownloadProgress -->下载X5内核进度："
                            + i);
                }
            });
            // Only logs the outcome; per the original note, a failed X5 load falls back to the
            // system WebView.
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean success) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    if (success){
                        Log.e("腾讯X5"," onViewInitFinished 加载 成功 " + success );
                    }else {
                        Log.e("腾讯X5"," onViewInitFinished 加载 失败！！！使用原生安卓webview " + success );
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    Log.e("腾讯X5"," onViewInitFinished 加载完成");
                }
            };
            //x5内核初始化接口
            QbSdk.initX5Environment(App.getInstance(),  callback);
            // Called only in the first-agreement branch, so br stays null on later agreements.
            regToWx();
        }
    }

    /**
     * Stores the WeChat API in the shared static App.api, registers the app, and re-registers
     * whenever the refresh broadcast arrives.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        App.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        App.api.registerApp("YOUR_WX_APP_ID");
        // 建议动态监听微信启动广播进行注册到微信
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                App.api.registerApp("YOUR_WX_APP_ID");
            }
        };
        // Registered on this activity's context, and unregistered in onDestroy.
        registerReceiver(br, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when regToWx registered a receiver on this activity.
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    /**
     * Android 6.0 以上需要动态申请权限
     */
    private void requestPermissionsIfAboveM() {
        // Runtime permission requests apply from API 23. Each missing permission is recorded with
        // its label, and a request is made only if at least one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, String> permissions = new HashMap<>();
            permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
            permissions.put(Manifest.permission.READ_PHONE_STATE, "读取设备信息");

            for (String key : permissions.keySet()) {
                int permission = ContextCompat.checkSelfPermission(this, key);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(key, permissions.get(key));
                }
            }

            if (!permissionHintMap.isEmpty()) {
                requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
            }
        }
    }

}
