/*
 * Hosts the site's member page in an embedded web view and bridges that page to native screens.
 * initView registers for EventBus events, adds the bridge object, shows a progress dialog and
 * loads the member URL with the stored token, and onPageFinished closes that dialog. The page
 * calls jsTunedupNativeWithTypeParamSign with a numeric code and, for most codes, base64-encoded
 * JSON. The bridge answers by starting activities, clearing login data, asking the presenter to
 * log out, or calling page functions back on the UI thread. File picks from the page wait in
 * uploadMessage or mUploadMessage until onActivityResult hands the result back, and the hosting
 * activity calls onBackPressed so the web history can take the back key first.
 */
package com.dalmelor.knowledge.mvp.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpFragment;
import com.dalmelor.knowledge.bean.RunStep;
import com.dalmelor.knowledge.bean.VersionCode;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.mvp.contract.MyContract;
import com.dalmelor.knowledge.mvp.presenter.MyPresenter;
import com.dalmelor.knowledge.mvp.ui.AboutMeActivity;
import com.dalmelor.knowledge.mvp.ui.ContactUsActivity;
import com.dalmelor.knowledge.mvp.ui.MainActivity;
import com.dalmelor.knowledge.mvp.ui.SetActivity;
import com.dalmelor.knowledge.mvp.ui.SignInActivity;
import com.dalmelor.knowledge.mvp.ui.WebViewDalmelorActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * MVP view for the member tab; createPresenter supplies the presenter, and its logout result comes
 * back through logoutSuccess.
 */
public class MyFragment extends BaseMvpFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    /**
     * Request code for the older single-Uri chooser path; onActivityResult matches it against
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for the array-based chooser path, matched against uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Plain factory that passes no arguments bundle.
     */
    static public MyFragment getInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }
    @BindView(R.id.webview_my)
    X5WebView webviews;

    /**
     * When true, doUpdateVisitedHistory wipes the back stack once and then resets this to false.
     */
    private boolean isClear = false;
    private boolean isFirst = false;
    private String mobs;
    /**
     * SDK level, read once; the reply paths use it to choose loadUrl below JELLY_BEAN_MR2 and
     * evaluateJavascript from there on.
     */
    final int version = Build.VERSION.SDK_INT;
    /**
     * Value from XUtils.getX5(), read at the end of initView; code 1011 sends a reply only when it
     * equals "1".
     */
    private String str_x5;
    PackageInfo pi;
    /**
     * Version name as text; it stays null if the package lookup fails, and then code 1042 sends no
     * reply.
     */
    private String clientVersion;
    /**
     * Pending callbacks from the page's file input; onActivityResult answers each one once and
     * then nulls it, so a stale callback is not answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化
        EventBus.getDefault().register(this);
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        WebSettings settings = webviews.getSettings();

        // Exposes webAppInterface to page script under this name, before the first loadUrl, so the
        // first page load can see it.
        webviews.addJavascriptInterface(new webAppInterface(), "PCNWebInteration");
        settings.setJavaScriptEnabled(true);
        // Shown before loading; onPageFinished dismisses it when the page ends.
        DialogUtil.showDefaulteMessageProgressDialog(getActivity());
        // The token rides in the hash route's query string, which the browser does not send to the
        // server, so the page script reads it; an empty token still loads the page.
        webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/member?token=" + XUtils.getToken());
        PackageManager pm = getActivity().getPackageManager();
        try {
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            // Concatenating with "" turns a null versionName into the text "null", so
            // clientVersion is not left null in that case.
            clientVersion = "" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //x5 自定义浏览器
        webviews.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so the page does not proceed past it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the web view to its default handling.
                if (url == null) {
                    return false;
                }
                // Web links are reloaded in this same view with a Referer header set to the site's
                // base address; returning true stops the view from also loading the link itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // Any other scheme, such as tel: or mailto:, is offered to the system through
                // ACTION_VIEW. If no app can open it, the exception is swallowed and true is still
                // returned, so the view never tries to render it.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isClear) {
                    webviews.clearHistory();
                    isClear = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The fragment may already be detached when a load ends, so the dialog is closed
                // only while an activity is attached.
                if (getActivity() != null)
                    DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());
            }
        });

        webviews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older single-file entry point: it stores the callback and opens a chooser
                // limited to images, and the result comes back under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so each callback is
                // completed exactly once before it is replaced.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        // A null or empty value here makes code 1011 send nothing back to the page.
        str_x5 = XUtils.getX5();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the path whose callback is still pending is answered; a cancelled result or a
        // missing data Uri yields null, which the page receives as no file chosen.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // The chosen file as FileChooserParams.parseResult gives it; that call needs a platform WebView.
            uploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // For example, a picked image arrives as data.getData() and is passed as the single
            // Uri, while a cancelled pick passes null.
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    @Override
    public void logoutSuccess(String data) {
        // Reached after mPresenter.logout() from code 1037: the dialog is closed, token and mobile
        // are blanked in preferences, and the login screen opens with updateMy set to "1".
        DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());
        showToast("退出登录成功");
        XUtils.setSP("token", "");
        XUtils.setSP("mobile", "");
        Intent mainIntent = new Intent(getActivity(), LoginByPhoneActivity.class);
        mainIntent.putExtra("updateMy", "1");
        startActivity(mainIntent);
    }

    @Override
    public void logoutFail(String errmsg) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent in matching pairs.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }


    /**
     * Delivered on the main thread, so the web view is reloaded directly with the current token; a
     * false isUpdate leaves the page as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdatePay(EventMessageObj.EventUpdateMyAll data) {
        if (data.isUpdate()) {
            //如果=true,刷新页面
            webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/member?token=" + XUtils.getToken());
        }
    }


//    回退键
    public boolean onBackPressed() {
        // true   webview已处理回退键
        // false  webview不处理   交给MainActivity处理回退键
        if (webviews.canGoBack()) {
            webviews.goBack();
                return true;
        }else {
            return false;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this tab becomes visible again, MainActivity.show_type is set to 1; hiding the
        // tab leaves that value unchanged.
        if (!hidden) {
            MainActivity.show_type = 1;
        }
    }

    /*  提供给网页调用的原生接口   */
    public class webAppInterface {

        private Bitmap bmp;
        private String options_t;

        /**
         * The annotation is what lets page script call this method; replies that touch the web
         * view are posted with runOnUiThread.
         */
        @JavascriptInterface
        /**
         * 网页调用原生的入口
         * @param code
         * @param data
         * @param sign
         */
        public void jsTunedupNativeWithTypeParamSign(String code, String data, String sign) throws Exception {

            // A non-numeric code throws NumberFormatException out of the bridge, as do bad base64
            // (IllegalArgumentException) and missing JSON keys (JSONException) in the cases below;
            // unknown numbers fall to default and do nothing.
            int d_type = Integer.parseInt(code);

            switch (d_type) {
                case 1011:
//                    步数
                    if (!TextUtils.isEmpty(XUtils.getUserTodayStep())) {
                        // A reply goes out only when today's step count is stored and the flag
                        // equals "1"; the count is wrapped in RunStep, turned into JSON by Gson,
                        // and passed as a quoted string to the page's callBackStepCount.
                        RunStep step = new RunStep();
                        step.setRunStep(XUtils.getUserTodayStep());
                        final String run_step = new Gson().toJson(step);

                        if (!TextUtils.isEmpty(str_x5)) {
                            if (str_x5.equals("1")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webviews != null) {
                                            // Levels below JELLY_BEAN_MR2 inject the call by
                                            // loading a javascript: URL; later levels use
                                            // evaluateJavascript with a callback that ignores the
                                            // return value.
                                            if (version < Build.VERSION_CODES.JELLY_BEAN_MR2)
                                            {
                                                webviews.loadUrl("javascript:callBackStepCount('" + run_step + "')");
                                            } else {
                                                if (!TextUtils.isEmpty(run_step))
                                                    webviews.evaluateJavascript("javascript:callBackStepCount('" + run_step + "')", new ValueCallback<String>() {
                                                        @Override
                                                        public void onReceiveValue(String value) {
                                                        }
                                                    });
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;

                case 1034:
//                    退出登录
                    XUtils.setSP("token", "");
                    XUtils.setSP("mobile", "");
                    Intent mainIntent = new Intent(getActivity(), LoginByPhoneActivity.class);
                    mainIntent.putExtra("updateMy", "1");
                    startActivity(mainIntent);
                    break;

                case 1035:
                    if (TextUtils.isEmpty(data))
                        return;
                    String fragmentEvent = new String(Base64.decode(data, Base64.DEFAULT));
                    JSONObject fragment = new JSONObject(fragmentEvent);
                    break;

                case 1037:
//                    login失效  重新登录
                    mPresenter.logout();
                    break;

                case 1038://页面跳转
                    // data is base64 of a JSON object whose page key picks a screen: for example
                    // {"page":"16"} opens SetActivity, while a value with no branch, such as "2",
                    // opens nothing.
                    String loginEvent = new String(Base64.decode(data, Base64.DEFAULT));
                    JSONObject loginData = new JSONObject(loginEvent);
                    String page = loginData.getString("page");
                    if (!TextUtils.isEmpty(page)) {
                        if (page.equals("1")) {
                            //                    签到 页面
                            Intent intentSignInActivity = new Intent(getActivity(), SignInActivity.class);
                            startActivity(intentSignInActivity);
                        } else if (page.equals("3")) {//关于我们
                            Intent intentAboutMeActivity = new Intent(getActivity(), AboutMeActivity.class);
                            startActivity(intentAboutMeActivity);
                        } else if (page.equals("6")) {//联系我们
                            Intent intentContactUsActivity = new Intent(getActivity(), ContactUsActivity.class);
                            startActivity(intentContactUsActivity);
                        } else if (page.equals("16")) {//设置页
                            Intent intentSetActivity = new Intent(getActivity(), SetActivity.class);
                            startActivity(intentSetActivity);
                        } else if (page.equals("17")) {//登录页
                            Intent intentLoginByPhoneActivity = new Intent(getActivity(), LoginByPhoneActivity.class);
                            startActivity(intentLoginByPhoneActivity);
                        }
                    }

                    break;

                case 1045://查看大图
                    // The image address is read from the page key and handed to
                    // WebViewDalmelorActivity as the img_url extra; an empty value opens nothing.
                    String bigImgEvent = new String(Base64.decode(data, Base64.DEFAULT));
                    JSONObject BigImgData = new JSONObject(bigImgEvent);
                    String imgUrl = BigImgData.getString("page");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Intent intentWebViewDalmelorActivity = new Intent(getActivity(), WebViewDalmelorActivity.class);
                        intentWebViewDalmelorActivity.putExtra("img_url", imgUrl);
                        startActivity(intentWebViewDalmelorActivity);
                    }

                    break;

                case 1042:
//                    获取原生版本号
                    if (!TextUtils.isEmpty(clientVersion)) {
                        // The reply holds the version name and a fixed market value "7", turned
                        // into JSON by Gson and passed to the page's nativeVersion; the same level
                        // check as the step reply chooses how the call is injected.
                        VersionCode versionCode = new VersionCode();
                        versionCode.setVersionCode(clientVersion);
                        versionCode.setAppMarket("7");
                        final String Version_name = new Gson().toJson(versionCode);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webviews != null) {
                                    if (version < Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    {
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
                case 1028:
//                    js打开外部浏览器
                    String injump = new String(Base64.decode(data, Base64.DEFAULT));
                    JSONObject jumpObj = new JSONObject(injump);
                    String type = jumpObj.getString("type");
                    String jumpUrl = jumpObj.getString("jumpUrl");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(jumpUrl);
                    intent.setData(content_url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector lets the system resolve the intent from
                    // action, data and category alone; if nothing matches, startActivity throws
                    // ActivityNotFoundException.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    break;

                case 1044:
                    String loginBackEvent = new String(Base64.decode(data, Base64.DEFAULT));
                    JSONObject loginBackData = new JSONObject(loginBackEvent);
                    String loginBackType = loginBackData.getString("type");
                    if (!TextUtils.isEmpty(loginBackType)) {
                        if (loginBackType.equals("1")) {
                            //    首页
                        } else if (loginBackType.equals("2")) {
                            //    返回

                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
