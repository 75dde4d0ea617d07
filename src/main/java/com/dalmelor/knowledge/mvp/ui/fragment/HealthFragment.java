/*
 * Shows a web page inside a fragment and links it to native screens. initView sets up the WebView,
 * registers a JavaScript bridge object, loads the page with the stored token, and installs
 * clients. These clients route link clicks, close the progress dialog when a page finishes, and
 * open file pickers whose results come back through onActivityResult. Page script calls the bridge
 * with a numeric type and a Base64-encoded JSON param; the bridge then opens activities, posts an
 * update event, or calls page functions with the app version or today's step count. clientVersion
 * and str_x5 are set in initView and read later by the bridge.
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
import android.util.Log;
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
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.VersionCode;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.mvp.contract.HealthContract;
import com.dalmelor.knowledge.mvp.presenter.HealthPresenter;
import com.dalmelor.knowledge.mvp.ui.AboutMeActivity;
import com.dalmelor.knowledge.mvp.ui.ContactUsActivity;
import com.dalmelor.knowledge.mvp.ui.SetActivity;
import com.dalmelor.knowledge.mvp.ui.SignInActivity;
import com.dalmelor.knowledge.mvp.ui.WebViewDalmelorActivity;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The presenter returns user info through the HealthContract.View callbacks; onClick reacts to
 * only one view id.
 */
public class HealthFragment extends BaseMvpFragment<HealthPresenter> implements HealthContract.View, View.OnClickListener {
    /**
     * HealthFragment_ViewBinding assigns this field; initView and the other methods dereference
     * it, so binding must happen before initView runs.
     */
    @BindView(R.id.webview_health)
    X5WebView webviews;
    /**
     * Mobile number from the last successful user-info response.
     */
    private String mobs;

    /**
     * Each call returns a new instance with no arguments bundle.
     */
    public static HealthFragment getInstance() {
        return new HealthFragment();
    }

    @Override
    protected HealthPresenter createPresenter() {
        return new HealthPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webviews.getSettings();
        // Registering before loadUrl means the first page load can already reach webAppInterface's
        // @JavascriptInterface methods through window.PCNWebInteration.
        webviews.addJavascriptInterface(new webAppInterface(), "PCNWebInteration");
        webSettings.setJavaScriptEnabled(true);
        // onPageFinished closes this dialog once a page has loaded.
        DialogUtil.showDefaulteMessageProgressDialog(getActivity());
        // The token goes after "#/?", so it sits in the URL fragment, which the page's own script
        // reads and which is not sent to the server in the HTTP request.
        webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "#/?token=" + XUtils.getToken());
        webviews.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load whose certificate check fails, so that page is never
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String dalmelor) {
                // Returning false for a null URL leaves loading to the WebView.
                if (dalmelor == null) return false;
                // Web links stay in this WebView but are reloaded with a Referer header set to the
                // base web address; returning true tells the WebView the app has handled the load.
                if (dalmelor.startsWith("http:") || dalmelor.startsWith("https:")) {
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Referer", AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW);
                    view.loadUrl(dalmelor, header);
                    return true;
                }
                // Non-http schemes are handed to another app
                try {
                    // Other schemes become an ACTION_VIEW intent limited to browsable targets,
                    // with component and selector cleared so the URL alone picks the app. If no
                    // app can take it, the exception is swallowed and true is still returned, so
                    // the WebView never tries to load the URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri.parse(dalmelor));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // isClear is a one-shot flag: the history is cleared after the next history update
                // and the flag is reset.
                if (isClear) {
                    webviews.clearHistory();
                    isClear = false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // getActivity() is null once the fragment is detached, and in that case the dialog
                // is not dismissed here.
                if (getActivity() != null) {
                    // 加载完成
                    DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());
                }
            }
        });
        webviews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older single-file chooser path; the callback waits in mUploadMessage until
                // onActivityResult answers it under FILECHOOSER_RESULTCODE.
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request that is still pending is answered with null before the new callback
                // replaces it, so no earlier request is left open.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                // The intent is built from the file input's own accept settings.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // If no picker app exists, the callback is dropped and false is returned,
                    // telling the WebView the chooser was not shown.
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        // Bridge cases 1042 and 1011 call into the page only when this value equals "1".
        str_x5=XUtils.getX5();
        try {
            // clientVersion is this package's versionName; on NameNotFoundException it stays null,
            // and case 1042 then does nothing.
            pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            clientVersion = pi.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch answers its pending callback once and then clears it, so a later result
        // cannot reach it again. Example: the user backs out of the picker, resultCode is
        // RESULT_CANCELED, and null reaches the page as "no file chosen".
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // The chosen file as FileChooserParams.parseResult gives it; that call needs a platform WebView.
            uploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // The older path passes the single Uri from the result intent, which may itself be
            // null.
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    @Override
    protected void initData() {
        // getUserInfoSuccess or getUserInfoFail closes this dialog.
        DialogUtil.showDefaulteMessageProgressDialog(getActivity());
        mPresenter.userInfo();
    }


    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The mobile number is kept in the field and also saved under the shared-preference key
        // "mobile".
        mobs=userInfo.getMobiles();
        DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());
        XUtils.setSP("mobile",userInfo.getMobiles());
    }

    @Override
    public void getUserInfoFail(String msg, int errorCode) {
        DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    /**
     * Reports whether the WebView has back history, logging the answer either way.
     */
    public boolean canGoBack() {
        if (webviews.canGoBack()) {
            Log.e("---------------", "true");
            return true;
        }
        Log.e("---------------", "false");
        return false;
    }

    public void goback() {
        Log.e("---------------", "goback");
        if (webviews.canGoBack()) {
            Log.e("---------------", "canGoBack");
            // LOAD_NO_CACHE makes the previous page load again from the network; the setting stays
            // in force for all later loads in this WebView.
            webviews.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webviews.goBack();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回上一页
                if (webviews.canGoBack()) {
                    webviews.goBack();
                }
                break;
        }
    }

    private boolean isClear = false;
    private boolean isFirst = false;

    /**
     * Only a change to hidden acts, and only while isFirst is true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && isFirst) {
            webviews.loadUrl("");
            webviews.clearHistory();
            isFirst = true;
        }
    }

    public class webAppInterface {
        private Bitmap bmp;
        private String options_t;

        @JavascriptInterface
        public void jsTunedupNativeWithTypeParamSign(String type,
                                                     String param, String sign) throws Exception {

            // type must be a decimal integer string, e.g. "1038"; anything else throws
            // NumberFormatException, which leaves the method because it declares throws Exception.
            int Com = Integer.parseInt(type);
            switch (Com) {
                case 1038: {
                    // param is Base64 text of a JSON object, and getString throws JSONException if
                    // "page" is missing. Example: the Base64 form of {"page":"3"} opens
                    // AboutMeActivity; a page value outside 1, 3, 6, 16 and 17 does nothing.
                    String decode = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(decode);
                    String page = jsonObject.getString("page");
                    if (!TextUtils.isEmpty(page)) {
                        if (page.equals("1")) {
//签到
                            Intent signInIntent = new Intent(getActivity(), SignInActivity.class);
                            startActivity(signInIntent);
                        } else if (page.equals("3")) {
//关于我们
                            Intent intent = new Intent(getActivity(), AboutMeActivity.class);
                            startActivity(intent);
                        } else if (page.equals("6")) {
//联系我们
                            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                            startActivity(intent);
                        } else if (page.equals("16")) {
//设置
                            Intent intent = new Intent(getActivity(), SetActivity.class);
                            startActivity(intent);
                        } else if (page.equals("17")) {
//有手机号登录
                            Intent intent = new Intent(getActivity(), LoginByPhoneActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
                case 1044: {//有版本就更新
                    // Only type "2" acts: it posts EventUpdateInfo(true) on the default EventBus
                    // for whoever subscribes.
                    String decode_update = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(decode_update);

                    String type_up = jsonObject.getString("type");
                    Log.e("-----------------1044", type_up);
                    if (!TextUtils.isEmpty(type_up)) {
                        if (type_up.equals("1")) {
                        } else if (type_up.equals("2")) {//强制更新

                            EventBus.getDefault().post(new EventMessageObj.EventUpdateInfo(true));
                        }
                    }
                }
                break;
                case 1042://当前客户端版本
                    // The version is turned into JSON with Gson and placed inside single quotes as
                    // the string argument to the page function nativeVersion.
                    if (!TextUtils.isEmpty(clientVersion)) {

                        VersionCode versionCode = new VersionCode();
                        versionCode.setVersionCode(clientVersion);
                        final String Version_name = new Gson()
                                .toJson(versionCode);

                        if (!TextUtils.isEmpty(str_x5)) {
                            if (str_x5.equals("1")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webviews != null) {
                                            // Below JELLY_BEAN_MR2 the script runs through a
                                            // javascript: URL; on later versions it uses
                                            // evaluateJavascript with a callback that ignores the
                                            // result.
                                            if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                webviews.loadUrl("javascript:nativeVersion('"
                                                        + Version_name + "')");
                                            } else {

                                                webviews.evaluateJavascript("javascript:nativeVersion('"
                                                        + Version_name + "')", new ValueCallback<String>() {
                                                    //js方法执行完毕之后的回调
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
                case 1028: {//积分首页跳转到微站
                    // jumpUrl is handed to an outside app through ACTION_VIEW. "type" is read only
                    // so that a missing key throws. No exception is caught here, so a URL with no
                    // handling app makes ActivityNotFoundException leave the bridge method.
                    String decode_jump = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(decode_jump);
                    String jumpUrl = jsonObject.getString("jumpUrl");
                    jsonObject.getString("type");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri.parse(jumpUrl));//Url 就是你要打开的网页的URL
                    startActivity(intent);
                }
                break;
                case 1035: {
                    // An empty param returns early; otherwise the decoded text only has to parse
                    // as JSON, and a JSONException is thrown if it does not.
                    if (TextUtils.isEmpty(param)) return;

                    String decode_count = new String(Base64.decode(param, Base64.DEFAULT));
                    new JSONObject(decode_count);
                }
                break;
                case 1011:// 步数（同步）
                    // Today's step count from XUtils is wrapped as RunStep JSON and passed to
                    // callBackStepCount, with the same version split and str_x5 check as case
                    // 1042.
                    if (!TextUtils.isEmpty(XUtils.getUserTodayStep())) {
                        RunStep runStep = new RunStep();
                        runStep.setRunStep(XUtils.getUserTodayStep());
                        final String run_step = new Gson().toJson(runStep);

                        if (!TextUtils.isEmpty(str_x5)) {
                            if (str_x5.equals("1")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webviews != null) {
                                            if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                webviews.loadUrl("javascript:callBackStepCount('"
                                                        + run_step + "')");
                                            } else {
                                                if (!TextUtils.isEmpty(run_step)) {
                                                    webviews.evaluateJavascript(
                                                            "javascript:callBackStepCount('"
                                                                    + run_step + "')",
                                                            new ValueCallback<String>() {
                                                                // js方法执行完毕之后的回调
                                                                @Override
                                                                public void onReceiveValue(
                                                                        String value) {
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    }
                    break;
                case 1045: {
                    // The page value goes to WebViewDalmelorActivity as the "img_url" extra; an
                    // empty value returns without starting it.
                    String decode_page = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(decode_page);
                    String page = jsonObject.getString("page");
                    if (TextUtils.isEmpty(page)) return;
                    Intent intent = new Intent(getActivity(), WebViewDalmelorActivity.class);
                    intent.putExtra("img_url", page);
                    startActivity(intent);
                }
                break;

            }
        }
    }
    /**
     * The two request codes tell apart the older and newer chooser paths in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private String clientVersion;
    private String str_x5;
    /**
     * Pending callback for the array-based chooser; it is set in onShowFileChooser and cleared
     * once it is answered or the picker fails to start.
     */
    public ValueCallback<Uri[]> uploadMessage;
    PackageInfo pi;
    /**
     * Taken once when the fragment is created and compared with JELLY_BEAN_MR2 to choose how
     * script is run.
     */
    final int version = Build.VERSION.SDK_INT;
}
