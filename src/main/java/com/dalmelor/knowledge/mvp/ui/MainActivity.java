/*
 * Hosts the app's main web page in a WebView and links it to native features. initView loads the
 * page with the stored token and registers a JavaScript object whose one method switches on a
 * numeric type code to return the step count or app version, log out, open native screens or
 * links, or load a rewarded video ad. initData asks the presenter for version and user info and
 * requests step counting permission one time. Rewarded ads go to one of several ad wrappers,
 * chosen by a platform code from stored JSON config, and a failed load falls back to a backup
 * config through LoadBeiAd. When the server version is newer, the update goes through the storage
 * permission, then the unknown-sources permission, then the download dialog;
 * onRequestPermissionsResult and onActivityResult resume this using the app_url, app_content and
 * app_isupdate fields saved earlier.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.AppVersion;
import com.dalmelor.knowledge.bean.RunStep;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.VersionCode;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.dialog.UpdateAppDialog;
import com.dalmelor.knowledge.mvp.AdHelper.AdBai;
import com.dalmelor.knowledge.mvp.AdHelper.AdChuan;
import com.dalmelor.knowledge.mvp.AdHelper.AdFactory;
import com.dalmelor.knowledge.mvp.AdHelper.AdKuai;
import com.dalmelor.knowledge.mvp.AdHelper.AdRewardManager;
import com.dalmelor.knowledge.mvp.AdHelper.AdYou;
import com.dalmelor.knowledge.mvp.AdHelper.Advertise;
import com.dalmelor.knowledge.mvp.AdHelper.AdvertiseFactory;
import com.dalmelor.knowledge.mvp.AdHelper.DemoBiddingC2SUtils;
import com.dalmelor.knowledge.mvp.AdHelper.GMRewardedAd;
import com.dalmelor.knowledge.mvp.contract.MainContract;
import com.dalmelor.knowledge.mvp.presenter.MainPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.AdConstants;
import com.dalmelor.knowledge.utils.AppDownloadManager;
import com.dalmelor.knowledge.utils.AppUtils;
import com.dalmelor.knowledge.utils.DemoUtil;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.SpUtil;
import com.dalmelor.knowledge.utils.StepCounter;
import com.dalmelor.knowledge.utils.UpdateManager;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 首页 Activity
 */
public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View, View.OnClickListener,
        AdChuan.OnAdChuanListener, AdYou.OnAdYouListener, AdBai.OnAdBaiListener,
        AdKuai.OnAdKuaiListener, GMRewardedAd.OnAdGMRewardedAdListener {
    /**
     * Bound from the layout given by getLayoutId; initView sets its settings, clients and
     * JavaScript object before any page script runs.
     */
    @BindView(R.id.webview_home)
    X5WebView webviews;//Web页面
    /**
     * Time in milliseconds of the last "press again to exit" toast; starting at 0 makes the first
     * back press always pass the 2000 ms check in onKeyDown.
     */
    private long mExitTime = 0;

    /**
     * Created with the activity, so runnables posted from the update dialog run on the main
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Request code for the storage permission request; onRequestPermissionsResult and
     * onActivityResult both check it.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Result code for the per-app unknown-sources settings screen; on return onActivityResult
     * retries downloadAPK.
     */
    private static final int REQUEST_CODE_UNKNOWN_APP = 2001;
    /**
     * Request code for the activity recognition request; the result starts the step counter
     * whether or not it was granted.
     */
    private static final int REQUEST_CODE_STEP = 3;
    /**
     * This app's own package info, read in initView; its versionName becomes clientVersion.
     */
    PackageInfo pi;

    //版本升级更新
    private UpdateManager updateManager;
    /**
     * Kept so downloadAPK can dismiss it before the download notice dialog appears.
     */
    private UpdateAppDialog updateAppDialog;


    /**
     * Collects each storage permission found not granted, mapped to its display name; entries are
     * never removed, so a permission added once is requested again on every later call.
     */
    private Map<String, String> permissionHintMap = new HashMap<>();

    /**
     * Installed versionName, such as "1.2.3"; stays null if the package lookup in initView fails,
     * and is compared segment by segment in getAppVersionSuccess and returned to the page by
     * bridge case 1042.
     */
    private String clientVersion;


    /**
     * Static, so it is notified from onActivityResult by whichever object set it; onDestroy sets
     * it back to null.
     */
    public static AppDownloadManager.AndroidOInstallPermissionListener sListener;
    public static int show_type;

    /**
     * Callback for the single-Uri openFileChooser path, answered and cleared for
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the onShowFileChooser path; each one is answered once, with a Uri array or
     * null, and then cleared.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;

    private boolean isClear = false;

    private boolean isFirst = false;
    /**
     * SDK level captured when the activity is built; the bridge replies use it to choose between a
     * javascript: URL load and evaluateJavascript.
     */
    final int version = Build.VERSION.SDK_INT;

    //激励广告管理类
    private AdRewardManager mAdRewardManagerWeb;

    /**
     * Backup ad config parsed in initView from XUtils.getBeiYongNew; it stays null when that
     * stored string is empty, and LoadBeiAd reads its entry list.
     */
    private AdverBean adverBean_bei;

    private String cha_sdk_id;
    private int cha_id;
    private String plamter_id;
    private String plamter_id_cha;
    private String sdkid;
    private String ad_id;
    private String adNo;

    /**
     * ti_id comes from the stored reward id; ti_id_sign is the rotating index into the sign-in ad
     * list used by bridge case 1035.
     */
    private int ti_id;
    private int ti_id_sign;
    private int ti_id_with;

    private AdvertiseFactory advertiseFactory;

    private Advertise advertise_chuan;
    private Advertise advertise_bai;
    private Advertise advertise_kuai;
    private Advertise advertise_you;
    private Advertise advertise_meng;

    //存储版本更新地址、内容和是否强制更新
    private String app_url;
    /**
     * These three are set only when a newer version is found, because the permission and settings
     * callbacks that resume the update carry no update data.
     */
    private String app_content;
    private String app_isupdate;

    //判断是否已经加载了广告
    private boolean isLoadMeng=false;

    //后备广告是否打开

    private String open_bei;

    private boolean load_bei_meng_fail=false;

    //后备 广告平台类型
    private String bei_type;
    //后备 广告渠道ID
    private String bei_sdkid;

    //竞价激励视频广告
    private RewardVideoAD priceMrewardVideoAD;


    //激励视频广告平台类型
    private String plamter_type;

    /**
     * Set true by the bidding ad's onError.
     */
    private boolean loadPriceVideo=false;
    private boolean loadPriceChuanVideo=false;

    /**
     * Set true when a bidding ad loads while videoType is still empty, marking the ad as loaded
     * but not yet shown.
     */
    private boolean huanCunSuccess=false;
    private Boolean loadPriceChuanVideoFalse=false;

    private String mobs;
    private String show_ad;
    private String str_x5;
    private String bidStatus;
    private String bidMediumId;

    //激励广告
    private String open_video;
    //激励广告竟价模式
    private String sign_jingjia_statas;
    private String sign_jingjia_medium;

    //激励广告类型 1视频
    private String videoType;


    private boolean isCanry = false;
    private boolean show_bei_msg=false;
    private boolean isNoAdCha=false;

    /**
     * Set true once LoadBeiAd starts a backup load; after that the ad error callbacks only record
     * failure flags and do not load another backup.
     */
    private boolean show_bei=false;//判断后备是否开启
    private boolean load_bei_bai_fail=false;
    private boolean load_bei_chuan_fail=false;
    private boolean load_bei_you_fail=false;
    private boolean load_bei_kuai_fail=false;
    private boolean ad_bei_chuan_load_fair=false;
    private boolean ad_bei_bai_load_fair=false;
    private boolean ad_bei_you_load_fair=false;
    private boolean ad_bei_kuai_load_fair=false;
    private boolean ad_bei_meng_load_fair=false;
    private boolean isFirstLoad=true;


    //激励视频竞价模式
    private String zhongjiang_jingjia_statas;
    private String zhongjiang_jingjia_medium;
    /**
     * Used for the bidding path when the bid medium is "1"; initView creates it with this activity
     * as listener.
     */
    private GMRewardedAd gmRewardedAd;
    private String tixian_jingjia_statas;
    private String tixian_jingjia_medium;


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before anything else so downloadAPK can use it later in the update chain.
        updateManager=new UpdateManager(this);
        PackageManager packageManager = getPackageManager();
        // Looks up this app's own package; on failure the stack trace is printed and clientVersion
        // stays null.
        try {
            pi=packageManager.getPackageInfo(getPackageName(),0);
            clientVersion=pi.versionName+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Renders the page on a hardware layer.
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSetting=webviews.getSettings();
        // Registered before loadUrl, so page script can find the bridge object as soon as the page
        // runs; the object's methods read and write this activity's fields.
        webviews.addJavascriptInterface(new webAppInterface(),"PCNWebInteration");
        webSetting.setJavaScriptEnabled(true);
        // Shown before the load starts and dismissed in onPageFinished.
        DialogUtil.showDefaulteMessageProgressDialog(this);
        // Builds the page address from the base address plus a hash route carrying the token, such
        // as base + "#/?token=abc".
        webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/?token=" + XUtils.getToken());
        webviews.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                //证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // A null URL returns false, which lets the WebView handle the navigation itself.
                if (url == null) return false;

                try {
                    // Any scheme other than http and https is sent to the system as a browsable
                    // ACTION_VIEW; clearing component and selector makes the intent resolve only
                    // from its data and category.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }
                // http and https links return false, so they load inside the WebView.
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onPageFinished(WebView web, String url) {
                // Closes the progress dialog opened in initView when the page finishes loading.
                super.onPageFinished(web, url);
                DialogUtil.dismissProgressDialog(getSupportFragmentManager());
            }
        });
        webviews.setWebChromeClient(new WebChromeClient() {
            // Older file chooser path: stores the single-Uri callback and offers only image types
            // through the system chooser, with the answer sent from onActivityResult.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");//调用android自带的文件管理器选择文件
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // A chooser still pending gets null first, so every callback the WebView hands
                // over is answered exactly once before a new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The intent is built from the page's chooser parameters, which carry its accept
                // types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(MainActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        // Each wrapper gets this activity as its listener, so show, error and close events come
        // back to the onAd* methods below.
        advertiseFactory = new AdFactory();
        //初始化广告
        advertise_chuan = advertiseFactory.getAdvertiseChuan();
        advertise_chuan.OnAdChuanListener(this);
        advertise_you = advertiseFactory.getAdvertiseYou();
        advertise_you.OnAdYouListener(this);
        advertise_kuai = advertiseFactory.getAdvertiseKuai();
        advertise_kuai.OnAdKuaiListener(this);
        advertise_bai = advertiseFactory.getAdvertiseBai();
        advertise_bai.OnAdBaiListener(this);
        //激励视频广告
        gmRewardedAd = new GMRewardedAd(this);
        gmRewardedAd.setmAdGMRewardedAdListener(this);
        // Parsed only when the stored backup string is non-empty; otherwise adverBean_bei stays
        // null.
        if(!TextUtils.isEmpty(XUtils.getBeiYongNew())){
            adverBean_bei=new Gson().fromJson(XUtils.getBeiYongNew(), new TypeToken<AdverBean>(){}.getType());
        }
        // An empty stored reward id gives 0; a non-numeric one makes parseInt throw
        // NumberFormatException out of initView.
        if (TextUtils.isEmpty(XUtils.getRewardId())) {

            ti_id = 0;

        } else {

            ti_id = Integer.parseInt(XUtils.getRewardId());
        }
    }

    @Override
    protected void initData() {
        // Bridge case 1011 replies to the page only when this value equals "1".
        str_x5 = XUtils.getX5();
        //获取版本更新信息
        mPresenter.getAppVersion();
        // The result arrives in getUserInfoSuccess or getUserInfoFail.
        mPresenter.userInfo();
        // 计步权限只申请一次
        if (!SpUtil.getBoolean(this, "step_asked", false)) {
            // The flag is saved before the request, so a dismissed dialog or a killed process does
            // not lead to asking again.
            SpUtil.setBoolean(this, "step_asked", true);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, REQUEST_CODE_STEP);
        }
    }

    /**
     * The step counter starts after the one-time request whatever the user chose; a storage grant
     * resumes the update with the saved version fields, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STEP) {
            StepCounter.start(this);
        } else if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initEvent(app_url, app_content, app_isupdate);
        }
    }

    /**
     * 加载后备广告
     */
    private void LoadBeiAd() {
        // Loads a backup rewarded ad when AdConstants.ad_bei_open is "1": it takes the first
        // backup entry whose medium differs from plamter_type, the platform just tried. For
        // example, plamter_type "1" with entry mediums ["1","2"] selects the "2" entry and its sdk
        // id. If no entry differs, bei_type keeps its earlier value, which is null on first use,
        // so nothing loads. This requires adverBean_bei to be non-null.
        open_bei =AdConstants.ad_bei_open;
        if(!TextUtils.isEmpty(open_bei) && !open_bei.equals("0")){
            if(open_bei.equals("1")){
                show_bei=true;
                for(int i=0;i<adverBean_bei.getAdV3Dto().size();i++){
                    if(!adverBean_bei.getAdV3Dto().get(i).getMedium().equals(plamter_type)){
                        bei_type=adverBean_bei.getAdV3Dto().get(i).getMedium();
                        bei_sdkid=adverBean_bei.getAdV3Dto().get(i).getSdkId();
                        adNo=adverBean_bei.getAdV3Dto().get(i).getAdNo();
                        break;
                    }
                }
               // Starts the load on the wrapper for the chosen medium code; codes other than those
               // listed start nothing.
               if(!TextUtils.isEmpty(bei_type)){
                    if(bei_type.equals("1")){
                        advertise_chuan.loadAd(MainActivity.this,bei_sdkid);
                    }else if(bei_type.equals("2")){
                        advertise_you.loadAd(MainActivity.this,bei_sdkid);
                    }else if(bei_type.equals("5")){
                        advertise_bai.loadAd(MainActivity.this,bei_sdkid);
                    }else if(bei_type.equals("6")){
                        advertise_kuai.loadAd(MainActivity.this,bei_sdkid);
                    }else if(bei_type.equals("7")){
                        advertise_meng.loadAd(MainActivity.this,bei_sdkid);
                    }
               }else{
                   return;
               }
            }
        }else{
            return;
        }
    }

    /**
     * The wrapper calls this once its ad is ready, and the ad is shown through the same wrapper
     * with the manager it passed in.
     */
    @Override
    public void onAdGMRewardedAdShow(AdRewardManager manager, Activity activity) {
        gmRewardedAd.showRewardAd(manager, this);
    }

    @Override
    public void onAdGMRewardedAdError(String error) {
    }

    @Override
    public void onAdGMRewardedAdClose() {
    }

    @Override
    public void onAdChuanShow(TTRewardVideoAd mttRewardVideoAd) {
        // Shows the loaded ad over this activity with a custom scene and a fixed scene name.
        mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    /**
     * The first failed load starts the backup through LoadBeiAd; once a backup has been started, a
     * failure only sets the message and failure flags, so backups never chain.
     */
    @Override
    public void onAdChuanError(String str) {
        if(show_bei){
            show_bei_msg=true;
            load_bei_chuan_fail=true;
        }else{
            LoadBeiAd();
        }
    }

    @Override
    public void onAdChuanClose() {

    }

    @Override
    public void onAdBaiShow(RewardVideoAd rewardVideoAd) {
        // Shows only when the wrapper passes a loaded ad.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    /**
     * Same fallback rule as onAdChuanError: the first failure loads a backup, and later ones only
     * set flags.
     */
    @Override
    public void onAdBaiError(String str) {
        if(show_bei){
            show_bei_msg=true;
            load_bei_bai_fail=true;
        }else{
            LoadBeiAd();
        }
    }

    @Override
    public void onAdBaiClose() {

    }

    @Override
    public void onAdKuaiShow(KsRewardVideoAd mKsRewardVideoAd, KsVideoPlayConfig playConfig) {
        // Shows with the play config the wrapper built.
        mKsRewardVideoAd.showRewardVideoAd(MainActivity.this, playConfig);
    }

    /**
     * Same fallback rule: the first failure loads a backup, and later ones only set flags.
     */
    @Override
    public void onAdKuaiError(String str) {
        if(show_bei){
            show_bei_msg=true;
            load_bei_kuai_fail=true;
        }else{
            LoadBeiAd();
        }
    }

    @Override
    public void onAdKuaiClose() {
    }

    @Override
    public void onAdYouCache(boolean b) {


    }

    @Override
    public void onAdYouShow(RewardVideoAD rewardVideoAD) {
        // Shows the ad the wrapper has loaded.
        rewardVideoAD.showAD();
    }

    /**
     * Same fallback rule: the first failure loads a backup, and later ones set the message flag
     * and ad_bei_you_load_fair.
     */
    @Override
    public void onAdYouError(String str) {
        if(show_bei){
            show_bei_msg=true;
            ad_bei_you_load_fair=true;
        }else{
            LoadBeiAd();
        }
    }

    @Override
    public void onAdYouClose() {

    }

    /**
     * Back goes back through web history when it can; otherwise it shows a toast, and a second
     * press within 2000 ms finishes the activity. For example, with the toast at t=10000, a press
     * at 11500 finishes (1500 ≤ 2000), while a press at 12500 goes back or shows the toast again.
     * Within the window, finish happens even if the page could go back. It returns true so the
     * default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                if(webviews.canGoBack()){
                    webviews.goBack();
                }else{
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showLoading(String msg, boolean showCancelBtn) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Compares the installed version with the server version and, if the server is newer, saves
     * the update data and shows the update dialog.
     */
    @Override
    public void getAppVersionSuccess(AppVersion bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getVersionNum())) {
            // The split pattern escapes the dot, since split takes a regex, so "1.2.3" gives
            // ["1","2","3"].
            String[] clientCode = clientVersion.split("\\.");
            String[] netCode = bean.getVersionNum().split("\\.");
            // 逐段比较版本号，缺少的段按0计
            int newer = 0;
            // The loop stops at the first differing segment, and a missing segment counts as 0:
            // client "1.2" against server "1.2.1" gives 0, 0, then 1 against 0, so newer is 1.
            // "1.10" against "1.9" is newer because segments compare as numbers. A non-numeric
            // segment throws NumberFormatException.
            for (int i = 0; newer == 0 && i < Math.max(clientCode.length, netCode.length); i++) {
                newer = Integer.compare(i < netCode.length ? Integer.parseInt(netCode[i]) : 0,
                        i < clientCode.length ? Integer.parseInt(clientCode[i]) : 0);
            }
            //版本不一致时，提示升级
            if (newer > 0) {
                // Saved so the permission and settings callbacks can resume the update without the
                // bean.
                app_url=bean.getVersionUrl();
                app_content=bean.getUpdateContent();
                app_isupdate=bean.getIsForceUpdate();
                updateAppDialog = new UpdateAppDialog(this, bean.getUpdateContent(), bean.getIsForceUpdate());
                updateAppDialog.show();
                updateAppDialog.setOnClickBottomListener(new UpdateAppDialog.OnClickBottomListener() {
                    @Override
                    public void onContinueClick() {
                        // Posted to the handler so the permission check and the next steps run
                        // after the click returns.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //检查是否有读写sd卡权限
                                if (!AppUtils.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    //检查权限
                                    requestPermissionsIfAboveM();
                                } else {
                                    //执行安装
                                    initEvent(bean.getVersionUrl(), bean.getUpdateContent(),bean.getIsForceUpdate());
                                }
                            }
                        });

                    }

                    @Override
                    public void onCloseClick() {
                        //弹窗消失
                        updateAppDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * On Android M and above, requests every storage permission not yet granted, with the result
     * going to onRequestPermissionsResult under REQUEST_CODE_PERMISSION; below M nothing is
     * requested.
     */
    private void requestPermissionsIfAboveM() {
        //检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, String> permissionNameMap = new HashMap<>();
            permissionNameMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");


            for (String permission : permissionNameMap.keySet()) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(permission, permissionNameMap.get(permission));
                }
            }

            if (!permissionHintMap.isEmpty()) {

                //请求权限方法
                String[] permissions = permissionHintMap.keySet().toArray(new String[0]);

                requestPermissions(permissions, REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    public void logoutSuccess(String result) {
        // Server logout succeeded: the stored token and mobile are cleared, the login screen opens
        // with the "updateMy" extra, and this activity finishes so back does not return to it.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        showToast("退出登录成功");
        XUtils.setSP("token", "");
        XUtils.setSP("mobile", "");
        Intent intent = new Intent(MainActivity.this, LoginByPhoneActivity.class);
        intent.putExtra("updateMy", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void logoutFail(String message) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getUserInfoSuccess(UserInfo result) {
        // Saves the user's mobile and id to preferences.
        XUtils.setSP("mobile", result.getMobiles());
        XUtils.setSP("user_id", result.getId());
    }

    @Override
    public void getUserInfoFail(String message, int from) {
    }

    @Override
    public void getAppVersionFail(String message, int from) {
    }

    @Override
    public void showLogoutView() {
    }

    /**
     * With storage permission granted, moves on to downloadAPK; without it, shows a toast if the
     * system says a rationale is due, or else on Android O and above opens the unknown-sources
     * settings. Below O with no rationale due, nothing happens.
     */
    private void initEvent(String versionUrl,String versionContent,String isForceUpdate) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                // 向用户解释为什么需要这个权限
                showToast("需要打开允许来自此来源，请去设置中开启此权限");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    toInstallPermissionSettingIntent();
                }
            }
        }else{
            downloadAPK(versionUrl,versionContent,isForceUpdate);
        }
    }

    /**
     * The package: URI opens the setting for this app only; the return is handled in
     * onActivityResult under REQUEST_CODE_UNKNOWN_APP, which retries downloadAPK.
     */
    private void toInstallPermissionSettingIntent() {
        // 跳转到允许安装未知来源应用的设置界面
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
    }

    /**
     * Dismisses the update dialog and shows the download notice if the app may install packages;
     * below Android O there is no per-app install permission, so the notice shows directly.
     */
    private void downloadAPK(String versionUrl,String versionContent,String isForceUpdate) {


        if (updateAppDialog != null && updateAppDialog.isShowing()) {
            updateAppDialog.dismiss();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            updateManager.showNoticeDialog(versionUrl,versionContent,isForceUpdate);
        } else {
            if (getPackageManager().canRequestPackageInstalls()) {
                updateManager.showNoticeDialog(versionUrl,versionContent,isForceUpdate);
            } else {
                // 请求安装应用的权限
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Its return goes to onActivityResult, which calls this method again only if the
                // permission is now allowed.
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with this code notifies sListener of success.
        if (requestCode == REQUEST_CODE_PERMISSION && resultCode == RESULT_OK) {
            if (sListener != null) {
                sListener.permissionSuccess();
            }
        } else if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
            // 未开启安装权限时不再反复打开设置页
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
                // Uses the saved update fields, because the settings screen returns no data.
                downloadAPK(app_url,app_content,app_isupdate);
            }
        } else if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // The chosen file as FileChooserParams.parseResult gives it; that call needs a platform WebView.
            uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            // Cleared so a later chooser result with no pending callback is not answered twice.
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // Answers the single-Uri path with the chosen Uri or null, the null meaning cancel.
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        } else {
            // Reached for any other request code, for REQUEST_CODE_PERMISSION without RESULT_OK,
            // and for file results whose callback was already cleared.
            if (sListener != null) {
                sListener.permissionFail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it no longer refers to the listener object once the
        // activity is gone.
        sListener=null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent can track how long the page is in
        // the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Bridge object given to page script; as an inner class it reaches the activity's fields and
     * views, and replies that touch the WebView are posted with runOnUiThread.
     */
    public class webAppInterface {
        private String options_t;
        private Bitmap bmp;


        /**
         * Entry point from page script: type is parsed as an int, so a non-numeric type throws
         * NumberFormatException, and where param is used it is Base64 text of a JSON object whose
         * getString throws JSONException on a missing key. Type codes with no case do nothing.
         */
        @JavascriptInterface
        public void jsTunedupNativeWithTypeParamSign(String type, String param, String sign) throws Exception {

            switch (Integer.parseInt(type)) {

                case 1011://获取运动步数
                    // Replies only when today's step count is stored, sending the Gson JSON of a
                    // RunStep inside a single-quoted JavaScript string argument.
                    if (!TextUtils.isEmpty(XUtils.getUserTodayStep())) {
                        RunStep bean = new RunStep();
                        bean.setRunStep(XUtils.getUserTodayStep());
                        final String run_step = new Gson().toJson(bean);
                        if (!TextUtils.isEmpty(str_x5) && str_x5.equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webviews != null) {
                                        // Below JELLY_BEAN_MR2 the reply is sent by loading a
                                        // javascript: URL; from that level on evaluateJavascript
                                        // is used with an empty result callback.
                                        if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                            webviews.loadUrl("javascript:callBackStepCount('" + run_step + "')");
                                        } else {
                                            if (!TextUtils.isEmpty(run_step)) {
                                                webviews.evaluateJavascript("javascript:callBackStepCount('" + run_step + "')", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1042://获取当前版本号

                    if (!TextUtils.isEmpty(clientVersion)) {
                        // Sends the installed version and a fixed app market value as JSON to the
                        // page's nativeVersion function, only when clientVersion was read.
                        VersionCode bean = new VersionCode();
                        bean.setVersionCode(clientVersion);
                        bean.setAppMarket("7");
                        final String Version_name = new Gson().toJson(bean);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webviews != null) {
                                    if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        webviews.loadUrl("javascript:nativeVersion('" + Version_name + "')");
                                    } else {
                                        webviews.evaluateJavascript("javascript:nativeVersion('" + Version_name + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                    break;


                case 1034://退出登录
                    // Local logout with no server call, unlike case 1037, which goes through the
                    // presenter and logoutSuccess.
                    XUtils.setSP("token", "");
                    XUtils.setSP("mobile", "");
                    Intent intent = new Intent(MainActivity.this, LoginByPhoneActivity.class);
                    intent.putExtra("updateMy", "1");
                    startActivity(intent);
                    finish();
                    break;
                case 1035://激励广告
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    // The decoded JSON must have a videoType key; only "1" goes on to load an ad.
                    byte[] rewardBytes = Base64.decode(param, Base64.DEFAULT);
                    String rewardJson = new String(rewardBytes);
                    JSONObject rewardParams = new JSONObject(rewardJson);
                    videoType = rewardParams.getString("videoType");
                     //videoType  1视频 2H5
                    if (!TextUtils.isEmpty(videoType) && videoType.equals("1")) {
                        final AdverBean bean;
                        // The sign-in ad config comes from stored JSON; an empty stored string
                        // gives a null bean, so nothing loads.
                        bean = new Gson().fromJson(XUtils.getSignInNew(), new TypeToken<AdverBean>(){}.getType());
                        if (bean != null) {
                            open_video =bean.getStatus();
                            sign_jingjia_statas =bean.getBidStatus();
                            sign_jingjia_medium=bean.getBidMediumId();
                            if(open_video.equals("1") || open_video.equals("3")){
                                // In bidding mode, medium "1" loads through gmRewardedAd, and any
                                // other medium creates the bidding ad only when none is pending,
                                // so repeated requests during a load do not start a second one.
                                if(!TextUtils.isEmpty(sign_jingjia_statas) && sign_jingjia_statas.equals("1")){
                                    if(!TextUtils.isEmpty(sign_jingjia_medium)){
                                        if(sign_jingjia_medium.equals("1")){
                                            Log.e("-------------","使用穿山甲竞价模式");
                                            gmRewardedAd.load(bean.getBidSdkId());
                                        }else{
                                            Log.e("-------------","使用优亮汇竞价模式");
                                            if (priceMrewardVideoAD == null) {
                                                priceMrewardVideoAD = getRewardVideoAD(bean.getBidSdkId(), bean.getBidPrice());
                                                priceMrewardVideoAD.loadAD();
                                            }
                                        }
                                    }
                                }else {
                                    // With replay on, successive requests cycle through the ad
                                    // list: with 3 entries and ti_id_sign at 2, entry 2 is used,
                                    // the index goes to 3, wraps to 0, and "0" is stored under
                                    // "show_sign". With replay off, entry 0 is always used.
                                    if (bean.getIsRePlay().equals("1")) {


                                        if (ti_id_sign > bean.getAdV3Dto().size() - 1) {
                                            ti_id_sign = 0;
                                        }
                                        plamter_type = bean.getAdV3Dto().get(ti_id_sign).getMedium();
                                        sdkid = bean.getAdV3Dto().get(ti_id_sign).getSdkId();
                                        ad_id = bean.getAdV3Dto().get(ti_id_sign).getAdNo();
                                        ti_id_sign++;
                                        if (ti_id_sign > bean.getAdV3Dto().size() - 1) {
                                            ti_id_sign = 0;
                                        }
                                        XUtils.setSP("show_sign", ti_id_sign + "");
                                    } else {
                                        plamter_type = bean.getAdV3Dto().get(0).getMedium();
                                        sdkid = bean.getAdV3Dto().get(0).getSdkId();
                                        ad_id = bean.getAdV3Dto().get(0).getAdNo();
                                    }
                                    // Loads on the wrapper for the selected platform code; the ad
                                    // is shown later from that wrapper's show callback, and load
                                    // errors start the backup flow.
                                    if (!TextUtils.isEmpty(plamter_type)) {
                                        if (plamter_type.equals("1")) {
                                            advertise_chuan.loadAd(MainActivity.this, sdkid);
                                        } else if (plamter_type.equals("2")) {
                                            advertise_you.loadAd(MainActivity.this, sdkid);

                                        } else if (plamter_type.equals("5")) {
                                            advertise_bai.loadAd(MainActivity.this, sdkid);

                                        } else if (plamter_type.equals("6")) {
                                            advertise_kuai.loadAd(MainActivity.this, sdkid);

                                        } else if (plamter_type.equals("7")) {
                                            advertise_meng.loadAd(MainActivity.this, sdkid);

                                        }
                                    }
                                }
                            }
                        }
                    }


                    break;
                case 1037://退出登录

                    // Logs out through the server; the result arrives in logoutSuccess or
                    // logoutFail.
                    mPresenter.logout();

                    break;
                case 1038://其他页面跳转

                    // Decodes the JSON and opens the native screen for the page code; codes with
                    // no matching branch open nothing.
                    byte[] pageBytes = Base64.decode(param, Base64.DEFAULT);
                    String pageJson = new String(pageBytes);
                    JSONObject pageParams = new JSONObject(pageJson);
                    String page = pageParams.getString("page");
                    if(!TextUtils.isEmpty(page)){

                        if(page.equals("1")){
                            Intent mIntent = new Intent(MainActivity.this,SignInActivity.class);
                            startActivity(mIntent);
                        }else if(page.equals("3")){
                            Intent mIntent = new Intent(MainActivity.this,AboutMeActivity.class);
                            startActivity(mIntent);
                        }else if(page.equals("6")){//联系我们
                            Intent mIntent = new Intent(MainActivity.this,ContactUsActivity.class);
                            startActivity(mIntent);
                        }else if(page.equals("16")){//设置
                            Intent mIntent = new Intent(MainActivity.this,SetActivity.class);
                            startActivity(mIntent);
                        }else if(page.equals("17")){//登录
                            Intent mIntent = new Intent(MainActivity.this,LoginByPhoneActivity.class);
                            startActivity(mIntent);
                        }

                    }

                    break;
                case 1044://获取登录方式


                    // Decodes the JSON and reads its type key, which must be present or getString
                    // throws.
                    byte[] loginBytes = Base64.decode(param, Base64.DEFAULT);
                    String loginJson = new String(loginBytes);
                    JSONObject loginParams = new JSONObject(loginJson);
                    String login_type = loginParams.getString("type");
                    if(!TextUtils.isEmpty(login_type)){
                        if(login_type.equals("1")){

                        }else if(login_type.equals("2")){

                        }
                    }


                    // Case 1045 passes the JSON's "page" value to WebViewDalmelorActivity as the
                    // "img_url" extra, only when that value is non-empty.
                    break;case 1045://打开图片

                    byte[] imageBytes = Base64.decode(param, Base64.DEFAULT);
                    String imageJson = new String(imageBytes);
                    JSONObject imageParams = new JSONObject(imageJson);
                    String page_img_url = imageParams.getString("page");
                    if(!TextUtils.isEmpty(page_img_url)){
                        Intent mIntent_url = new Intent(MainActivity.this, WebViewDalmelorActivity.class);
                        mIntent_url.putExtra("img_url",page_img_url);
                        startActivity(mIntent_url);
                    }

                    break;

                case 1028://打开外部链接

                    byte[] linkBytes = Base64.decode(param, Base64.DEFAULT);
                    String linkJson = new String(linkBytes);
                    JSONObject linkParams = new JSONObject(linkJson);
                    // The type key is read and discarded, but getString still throws JSONException
                    // when the key is missing.
                    linkParams.getString("type");
                    String jumpUrl = linkParams.getString("jumpUrl");
                    Intent mIntent_app = new Intent();
                    mIntent_app.setAction(Intent.ACTION_VIEW);
                    // Opens jumpUrl as a browsable ACTION_VIEW with component and selector
                    // cleared, as shouldOverrideUrlLoading does for non-web schemes.
                    mIntent_app.setData(Uri.parse(jumpUrl));
                    mIntent_app.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIntent_app.setComponent(null);
                    mIntent_app.setSelector(null);
                    startActivity(mIntent_app);


                    break;

            }

        }

    }

    //竞价激励视频广告
    protected RewardVideoAD getRewardVideoAD(String id, final int cpm) {
        // Builds the bidding rewarded ad with server-side verification on, assigning it to
        // priceMrewardVideoAD and returning that same object; cpm is the configured bid price,
        // reported as ECPM when it loads.
        boolean isServerSideVerify = true;
        priceMrewardVideoAD = new RewardVideoAD(MainActivity.this, id, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // 媒体竞价代码位,激励视频广告物料加载成功,同一时机可能会有多个物料加载成功回调,请记录每个物料对象bidECPM,上报竞胜方和竞败方.
                Log.e("----------------", "广告加载成功");

                // Reports the bidding result before showing, since the loaded ad object is cleared
                // right after the show.
                reportBiddingResult(priceMrewardVideoAD, cpm);//激励视频广告竞价
                if(!TextUtils.isEmpty(videoType)){
                    // A set videoType means a page request is waiting, so the ad shows at once and
                    // the field is cleared so the next request builds a new ad.
                    priceMrewardVideoAD.showAD();
                    priceMrewardVideoAD=null;
                }else{
                    huanCunSuccess=true;
                }

            }

            @Override
            public void onVideoCached() {
                Log.e("----------------", "onVideoCached");
                //视频素材缓存成功
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                Log.e("----------------", "onADExpose");
                // 广告展示
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.e("----------------", "onReward");
                // 激励视频奖励发放回调
            }

            @Override
            public void onADClick() {
                // 广告被点击
            }

            @Override
            public void onVideoComplete() {
                Log.e("----------------", "onVideoComplete");
                // 激励视频广告播放完成
            }

            @Override
            public void onADClose() {
                // 广告被关闭
            }

            @Override
            public void onError(AdError adError) {
                Log.e("----------------", "onError, adError=" + String.format(Locale.getDefault(),
                        "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                // Clearing the field lets the next request in case 1035 create a fresh ad after a
                // failure.
                loadPriceVideo=true;
                // 广告错误
                priceMrewardVideoAD=null;
            }
        }, isServerSideVerify);
        // 可选，设置负反馈的监听器

        priceMrewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                // 用户已经确认提交反馈
                Log.i(TAG, "onComplainSuccess");
            }
        });

        // The verification options carry the stored user id and a fixed custom data string.
        ServerSideVerificationOptions option = new ServerSideVerificationOptions.Builder()
                .setCustomData("APP's custom data")
                .setUserId(XUtils.getUserId())
                .build();
        priceMrewardVideoAD.setServerSideVerificationOptions(option);
        priceMrewardVideoAD.setLoadAdParams(DemoUtil.getLoadAdParams("reward_video"));
        return priceMrewardVideoAD;
    }

    /**
     * 激励视频广告竞价
     */
    private void reportBiddingResult(RewardVideoAD mrewardVideo, int cpm) {
        // 上报竞价/决策/策略模式的竞价结果:
        DemoBiddingC2SUtils.reportBiddingWinLoss(mrewardVideo);
        //上报混合模式的ECPM:
        if (DemoUtil.isNeedSetBidECPM()) {
            // The configured price passed in as cpm is set as the ad's bid ECPM only when
            // DemoUtil.isNeedSetBidECPM returns true.
            mrewardVideo.setBidECPM(cpm);
        }
    }

}
