/*
 * Phone sign-in screen that puts a privacy-consent dialog in front of one-tap carrier login and
 * entry without login, and also offers SMS-code login. initView shows LoginDialog at once, and
 * onContinueClick records consent in isChoose. When XUtils.getLogin() is empty, onContinueClick
 * also starts the analytics, map, ad, X5 web and WeChat SDKs. The one-tap path runs sdkInit,
 * BaseUIConfig.init and oneKeyLogin in that order. The token listener then hands the token to
 * getResultWithToken, and the presenter callbacks lead through isRight to goToMainActivity. The
 * static activity field lets other screens close this one through finishActivity.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.amap.api.maps.MapsInitializer;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.base.BaseUIConfig;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.config.TTAdManagerHolder;
import com.dalmelor.knowledge.dialog.LoginDialog;
import com.dalmelor.knowledge.mvp.contract.LoginByPhoneContract;
import com.dalmelor.knowledge.mvp.presenter.LoginByPhonePresenter;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.utils.AdSDKInitUtil;
import com.dalmelor.knowledge.utils.CommonStatusUtils;
import com.dalmelor.knowledge.utils.ExecutorManager;
import com.dalmelor.knowledge.utils.MockRequest;
import com.dalmelor.knowledge.utils.SpUtil;
import com.dalmelor.knowledge.utils.XUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import crossoverone.statuslib.StatusUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class LoginByPhoneActivity extends BaseMvpActivity<LoginByPhonePresenter> implements LoginByPhoneContract.View, View.OnClickListener, LoginDialog.OnClickBottomListener {
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;
    @BindView(R.id.img_choose)
    ImageView img_choose;
    @BindView(R.id.tv_privacy_tianyi)
    TextView tv_privacy_tianyi;
    @BindView(R.id.tv_privacy_xieyi)
    TextView tv_privacy_xieyi;
    @BindView(R.id.tv_privacy_yinsi)
    TextView tv_privacy_yinsi;
    @BindView(R.id.tv_go_mian)
    TextView tv_go_mian;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    @BindView(R.id.tv_login_by_code)
    TextView tv_login_by_code;
    @BindView(R.id.tv_login_by_one)
    TextView tv_login_by_one;
    private Intent intent;
    /**
     * Becomes true only through onContinueClick and false only by tapping the checkbox again;
     * one-tap login and tv_go_mian refuse to proceed while it is false.
     */
    private boolean isChoose = false;
    /**
     * Read from the launching intent and passed on to LoginByCodeActivity only when it equals "1".
     */
    private String updateMy;
    /**
     * When this extra is "1", goToMainActivity finishes without starting MainActivity, so the user
     * returns to the screen that opened login.
     */
    private String type_login;
    private LoginDialog loginDialog;
    private ProgressDialog mProgressDialog; //圈圈dialog
    private long mExitTime = 0;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Set from the one-tap token just before mPresenter.loginByPhone() and returned by getToken().
     */
    private String token_phone;
    private BaseUIConfig mUIConfig;
    /**
     * Collects each permission that is not yet granted, with its display label, for
     * requestPermissionsIfAboveM.
     */
    private Map<String, String> permissionHintMap = new HashMap<>();
    private Timer timers = new Timer();
    private BroadcastReceiver br;
    /**
     * SpUtil stores true under this key when the user accepts the consent dialog.
     */
    public static final String KEY_USER_AGREE_PRIVACY = "user_agree_privacy";
    private boolean isYouke = true;
    @Override
    protected LoginByPhonePresenter createPresenter() {
        return new LoginByPhonePresenter();
    }

    /**
     * 初始化布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    /***
    * 初始化数据
    */
    @Override
    protected void initData() {
    }

    /***
     * 初始化view
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (CommonStatusUtils.isNotch()) {//刘海屏
            StatusUtil.setSystemStatus(this, true, true);
        }
        // Kept in the static field so finishActivity can close this screen from elsewhere.
        activity = this;
        updateMy = getIntent().getStringExtra("updateMy");
        type_login = getIntent().getStringExtra("type_login");
        ll_agree.setOnClickListener(this);
        tv_privacy_xieyi.setOnClickListener(this);
        tv_privacy_yinsi.setOnClickListener(this);
        tv_go_mian.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        tv_login_by_code.setOnClickListener(this);
        tv_login_by_one.setOnClickListener(this);
        img_choose.setOnClickListener(this);
        // The dialog opens on every creation, so nothing that needs consent runs before the user
        // answers it.
        loginDialog = new LoginDialog(this, "");
        loginDialog.setOnClickBottomListener(this);
        loginDialog.show();
    }

    /**
     * 请求 sdk 资源
     * @param mSk 一键登录 SDK 密钥
     */
    public void sdkInit(String mSk) {
        // Both callbacks clear the loading spinner first, then act on the result code parsed from
        // the JSON string; a parse exception is only printed.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    if ("600001".equals(ret.getCode())) {
                    }
                    if ("600000".equals(ret.getCode())) {//获取token成功
                        getResultWithToken(ret.getToken());
                        // Detaching the listener after passing on the token keeps later SDK
                        // callbacks from starting a second login.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                hideLoadingDialog();
                mPhoneNumberAuthHelper.hideLoginLoading();
                Log.e("------------------", s);
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // Code "700000" only closes this screen. Any other failure code shows a toast
                    // and opens LoginByCodeActivity with request code 1002, whose result
                    // onActivityResult handles.
                    if ("700000".equals(ret.getCode())) {
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginByPhoneActivity.this, LoginByCodeActivity.class);
                        startActivityForResult(intent, 1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The helper and the secret must be set here before BaseUIConfig.init, which receives
        // mPhoneNumberAuthHelper, and before oneKeyLogin, which reuses mTokenResultListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(mSk);
    }

    /**
     * 一键登录
     */
    private void oneKeyLogin() {
        // Precondition: sdkInit and BaseUIConfig.init have run, or mTokenResultListener and
        // mUIConfig are null. The helper is fetched again with the application context and the
        // same listener before the page is configured and opened with a 5000 ms timeout.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable();
        /*自定义授权页样式*/
        mUIConfig.configAuthPage();
        /*拉起授权页*/
        getLoginToken(5000);
    }

    /**
     * 加载对话框
     */
    public void showLoadingDialog(String message) {
        // A single ProgressDialog is created lazily and reused, so repeated calls only change the
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 对话框消失
     */
    public void hideLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /*请求授权页*/
    public void getLoginToken(int timeOut) {
        /*拉起授权页*/
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        // The spinner stays up until onTokenSuccess or onTokenFailed calls hideLoadingDialog.
        showLoadingDialog("正在唤起授权页");
    }

    /**
     * 用获取到的 token 查询号码并登录
     */
    public void getResultWithToken(String token) {
        // The phone-number request runs on the executor and off the main thread, and the login
        // step is posted back to the UI thread.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);
                LoginByPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // token_phone is assigned before loginByPhone, so getToken() already
                        // returns this token if it is read during that call.
                        token_phone = token;
                        if (mPresenter != null) {
                            mPresenter.loginByPhone();
                        }
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    /**
     * 以下是回调
     */
    @Override
    public void loginByPhoneSuccess(LoginBean loginBean) {
        showToast("登录成功");
        // The session token is stored before isRight is requested; getIsRightSuccess then
        // navigates.
        XUtils.setSP("token", loginBean.getToken());
        mPresenter.isRight();
    }

    @Override
    public void loginByPhoneFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getIsRightSuccess(String msg) {
        // Navigation happens only when isRight succeeds. A failed check leaves the user on this
        // screen.
        goToMainActivity();
    }

    @Override
    public void getIsRightFail(String msg) {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showLoading(String msg, boolean bl) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public String getToken() {
        return token_phone;
    }

    /**
     * 跳转首页
     */
    private void goToMainActivity() {
        // Example: if type_login is null or "0", MainActivity starts and this screen finishes. If
        // type_login is "1", this screen only finishes.
        EventBus.getDefault().post(new EventMessageObj.EventUpdateMyAll(true));//更新各个页面数据
        if (TextUtils.isEmpty(type_login) || !type_login.equals("1")){
            startActivity(new Intent(LoginByPhoneActivity.this,MainActivity.class));
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code-login screen started from onTokenFailed uses request code 1002. Result
        // code 1 from it counts as a completed login.
        if (requestCode == 1002 && resultCode == 1) {
            goToMainActivity();
        }
    }

    /**
     * 以下是点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_choose:
            case R.id.ll_agree:
                // Tapping the checkbox can only clear consent. Setting it again reopens
                // LoginDialog, so consent always goes through onContinueClick.
                if (isChoose) {
                    isChoose = false;
                    img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_no));
                } else {
                    if (loginDialog != null && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                }
                break;
            case R.id.tv_privacy_xieyi:
                intent = new Intent(this, XwebViewActivity.class);
                // The page route is appended to the web base address and opened in
                // XwebViewActivity.
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/userPact");
                intent.putExtra("title_name", "用户服务协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy_yinsi:
                intent = new Intent(this, XwebViewActivity.class);
                intent.putExtra("img_url", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/privacy");
                intent.putExtra("title_name", "隐私政策");
                startActivity(intent);
                break;
            case R.id.tv_go_mian:
                // Entering without login also requires consent first.
                if (isChoose) {
                    goToMainActivity();
                } else {
                    if (loginDialog != null && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                }
                break;
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_login_by_code:
                intent = new Intent(this, LoginByCodeActivity.class);
                // Code login does not check isChoose. It opens with startActivity, so its result
                // never reaches onActivityResult.
                if (!TextUtils.isEmpty(updateMy) && updateMy.equals("1")) {
                    intent.putExtra("updateMy", updateMy);
                }
                if (!TextUtils.isEmpty(type_login) && type_login.equals("1")) {
                    intent.putExtra("type_login", "1");
                }
                startActivity(intent);
                break;
            case R.id.tv_login_by_one:
                // Without consent the dialog is shown again and no SDK call is made.
                if (!isChoose) {
                    if (loginDialog != null && !loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                    return;
                }
                // The order matters: sdkInit creates mPhoneNumberAuthHelper, BaseUIConfig.init
                // needs it, and oneKeyLogin needs mUIConfig.
                sdkInit("YOUR_AUTH_SDK_SECRET");
                mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);
                oneKeyLogin();
                break;
        }
    }

    @Override
    public void onContinueClick() {
        // A single flag turns on both X5 loader options put into the TBS settings map below.
        Boolean enabled = true;
        isChoose = true;
        img_choose.setBackground(getResources().getDrawable(R.mipmap.icon_choose_wx));
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // The SDKs start only when XUtils.getLogin() is empty. Writing sp_login as "1" here comes
        // before the rest of the setup.
        if(TextUtils.isEmpty(XUtils.getLogin())){
            XUtils.setSP("sp_login",1+"");
            // 用户同意隐私协议后再初始化各个 sdk
            UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "android_umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            SpUtil.setBoolean(this, KEY_USER_AGREE_PRIVACY, true);
            // The map SDK is told that the privacy prompt was shown and accepted before any map
            // use.
            MapsInitializer.updatePrivacyAgree(App.getInstance(), true);
            MapsInitializer.updatePrivacyShow(App.getInstance(), true, true);
            TTAdManagerHolder.init(App.getInstance());
            GDTAdSdk.init(App.getInstance(), "YOUR_GDT_APP_ID");
            AdSDKInitUtil.initSDK(App.getInstance());
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", enabled);
            map.put("use_dexloader_service", enabled);
            QbSdk.initTbsSettings(map);
            QbSdk.setDownloadWithoutWifi(true);
            // These callbacks only log X5 kernel download and install progress.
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
            // Either outcome of view init is only logged. A failed load is reported as a fallback
            // to the system WebView.
            QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean success) {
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
            // X5 environment setup starts after the settings and listener above are in place.
            QbSdk.initX5Environment(App.getInstance(), preInitCallback);
            regToWx();
        }
    }

    /**
     * Creates the shared App.api client, registers the app id, and keeps the receiver in br so
     * onDestroy can unregister it.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        App.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        App.api.registerApp("YOUR_WECHAT_APP_ID");
        //动态监听微信启动广播进行注册到微信
        registerReceiver(br = new BroadcastReceiver() {
            // Registers the app id again each time the WeChat refresh broadcast arrives.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                App.api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if regToWx created it, which happens only on the
        // first-consent path.
        timers.cancel();
        if (br != null) {
            unregisterReceiver(br);
        }
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance is not forgotten.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Request code passed to requestPermissions for the permissions collected below.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x1;

    /**
     * On API 23 and above, any of the location, storage and phone-state permissions not yet
     * granted are added to permissionHintMap. They are then requested together, and no request is
     * made when all are granted.
     */
    private void requestPermissionsIfAboveM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0以下，不需要动态获取权限。
            Map<String, String> requestPermissionMap = new HashMap<>();
            requestPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            requestPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
            requestPermissionMap.put(Manifest.permission.READ_PHONE_STATE, "读取设备信息");
            for (String permission : requestPermissionMap.keySet()) {//遍历所有需要的权限
                if (ContextCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {//判断是否已经赋予权限
                    permissionHintMap.put(permission, requestPermissionMap.get(permission));
                }
            }
            if (!permissionHintMap.isEmpty()) {//有需要申请的权限
                requestPermissions(permissionHintMap.keySet().toArray(new String[]{}), REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms. Example: a press at 10,000 ms shows the toast and
        // stores 10,000, and a press at 11,500 ms gives 1,500, so the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000)  // System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Set in initView and cleared in onDestroy. It lets finishActivity close the current instance.
     */
    public static Activity activity;

    /**
     * Does nothing when no instance is registered.
     */
    public static void finishActivity() {//销毁activity
        if (activity != null) {
            activity.finish();
        }
    }
}
