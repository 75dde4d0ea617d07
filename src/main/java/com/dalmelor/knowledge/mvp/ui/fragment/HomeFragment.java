/*
 * Shows the home screen as a server web page inside an X5 WebView and connects that page to native
 * screens. initView registers for EventBus events, reads the installed version name and loads the
 * start page with the saved token. It also installs one client that keeps http(s) links inside the
 * view and another that collects file-upload requests, which onActivityResult completes later.
 * Page scripts call jsTunedupNativeWithTypeParamSign with a numeric type and a Base64 JSON
 * parameter. Those calls open native screens, log the user out, or send the version or step count
 * back through JavaScript callbacks.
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
import com.dalmelor.knowledge.mvp.contract.HomeContract;
import com.dalmelor.knowledge.mvp.presenter.HomePresenter;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.View, View.OnClickListener {
    /**
     * Request code for the single-Uri chooser path, which lets onActivityResult tell that result
     * apart from REQUEST_SELECT_FILE.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Set once in initView; it stays null if the package lookup fails, and then type 1042 sends
     * nothing.
     */
    private String clientVersion;
    /**
     * Callback held from openFileChooser until onActivityResult answers it; it is then nulled so
     * it is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    PackageInfo pi;
    /**
     * Callback held from onShowFileChooser; while it is non-null the page is still waiting for a
     * chosen file.
     */
    public ValueCallback<Uri[]> uploadMessage;
    @BindView(R.id.webview_main)
    X5WebView webviews;
    /**
     * API level compared with JELLY_BEAN_MR2 to choose between a javascript: URL and
     * evaluateJavascript.
     */
    final int version = Build.VERSION.SDK_INT;
    /**
     * One-shot flag: when true, the next doUpdateVisitedHistory clears the back stack so goBack
     * cannot return past that page, then resets itself to false.
     */
    private boolean isClear = false;
    private boolean isFirst = false;
    /**
     * Creates the fragment without arguments; all setup waits for initView.
     */
    public static HomeFragment getInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }
    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering lets eventUpdatePay receive EventUpdateMyAll posts.
        EventBus.getDefault().register(this);
        PackageManager pm = getActivity().getPackageManager();
        // If the lookup throws, clientVersion stays null and version reporting is skipped.
        try {
            pi = pm.getPackageInfo(getActivity().getPackageName(),0);  // 获取当前应用程序的版本信息
            // Appending "" turns a null versionName into the text "null", so clientVersion is
            // non-empty whenever the lookup succeeds.
            clientVersion = pi.versionName+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webviews.getSettings();
        // Page scripts reach webAppInterface through the global name PCNWebInteration.
        webviews.addJavascriptInterface(new webAppInterface(), "PCNWebInteration");

        settings.setJavaScriptEnabled(true);

        // onPageFinished dismisses this dialog once the page has loaded.
        DialogUtil.showDefaulteMessageProgressDialog(getActivity());
        // The token comes after '#', so it sits in the URL fragment for the page's router and is
        // not part of the HTTP request; for example, base + "#/?token=abc".
        webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW+"#/?token="+XUtils.getToken());
        webviews.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // A certificate error cancels the load instead of going on, so the page does not
                // load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true means this method has handled the navigation. Schemes other than
                // http(s), such as tel:, go to an ACTION_VIEW intent. If no app takes the intent,
                // the exception is swallowed and the WebView still loads nothing.
                if(url == null) return false;
                if(!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent( "android.intent.action.VIEW" );
                        intent.setData( Uri.parse( url) );
                        startActivity( intent );
                    } catch(Exception e) {
                    }
                    return true;
                }
                // http(s) links reload in this same view with a Referer header set to the server
                // address, and returning true stops a second, default load.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer",AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW);
                webView.loadUrl(url,extraHeaders);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                // Clearing runs after super has recorded the new entry, so earlier entries are
                // removed while the current page remains.
                super.doUpdateVisitedHistory(view, url, isReload);
                if(isClear){
                    webviews.clearHistory();
                    isClear = false;
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // getActivity() is null once the fragment is detached, so a load that finishes
                // after that skips the dismiss instead of throwing.
                if (getActivity() != null)
                    DialogUtil.dismissProgressDialog(getActivity().getSupportFragmentManager());
            }
        });

        webviews.setWebChromeClient(new WebChromeClient(){

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    // Single-file path: the picker offers images only, whatever acceptType asks
                    // for, and its result comes back under FILECHOOSER_RESULTCODE.
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
                // An earlier callback that was never answered gets null first, so that request
                // ends as cancelled before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // createIntent builds the picker from the accept types that the page asked for.
                Intent i = fileChooserParams.createIntent();
                try {
                    startActivityForResult(i, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the picker, the callback is dropped and false
                    // tells the WebView that no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch answers its callback once and then nulls it, so a second result with the
        // same request code is ignored. For example, a cancel (RESULT_CANCELED) sends null, and
        // picking one file sends a one-element array.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // The chosen file as FileChooserParams.parseResult gives it; that call needs a platform WebView.
            uploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // Single-Uri path: it passes the picked Uri, or null when the user cancels or no data
            // comes back.
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    /**
     * When the event's isUpdate is true, reloads the start page with the current token so a
     * changed login reaches the page; it runs on the main thread, as WebView calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdatePay(EventMessageObj.EventUpdateMyAll type){
        if(type.isUpdate()){
            webviews.loadUrl(AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW+"#/?token="+XUtils.getToken());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible sets MainActivity.show_type to 0; hiding leaves it unchanged.
        if(!hidden){
            MainActivity.show_type = 0;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returns true when the WebView used the back press to go back one page, and false when its
     * history is empty, so the caller can handle back itself.
     */
    public boolean onBackPressed() {
        if(webviews.canGoBack()) {
            webviews.goBack();
            return true;
        }else{
            return false;
        }
    }


    /**
     * Object exposed to page scripts as PCNWebInteration; its methods run on a bridge thread, not
     * the UI thread.
     */
    public class webAppInterface {
        private String options_t;
        private Bitmap bmp;
        @JavascriptInterface
        public void jsTunedupNativeWithTypeParamSign(String type, String param, String sign) throws Exception {
            int functionType = Integer.parseInt(type);
            switch (functionType) {
                case 1044:
                    // Decodes param and requires a "type" key; getString throws JSONException when
                    // that key is missing.
                    String responseStr_info = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject_info = new JSONObject(responseStr_info);
                    jsonObject_info.getString("type");
                    break;
                case 1045://展示任意图片
                    String responseStr = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String img_url = jsonObject.getString("page");
                    // getString throws when "page" is absent, so this check only catches an empty
                    // value.
                    if(TextUtils.isEmpty(img_url)){
                        return;
                    }else{
                        Intent intent = new Intent(getActivity(),WebViewDalmelorActivity.class);
                        intent.putExtra("img_url",img_url);
                        startActivity(intent);
                    }
                    break;
                case 1034:    //清除token 返回登录页
                    // Blanking the saved token and mobile logs the user out before the login
                    // screen opens with updateMy "1".
                    XUtils.setSP("token","");
                    XUtils.setSP("mobile","");
                    Intent intent_login = new Intent(getActivity(), LoginByPhoneActivity.class);
                    intent_login.putExtra("updateMy","1");
                    startActivity(intent_login);
                    break;
                case 1042://版本上传 native
                    // The Gson JSON is placed inside single quotes as the argument to the page's
                    // nativeVersion function.
                    if(!TextUtils.isEmpty(clientVersion)){
                        VersionCode versionCode = new VersionCode();
                        versionCode.setVersionCode(clientVersion);
                        versionCode.setAppMarket("7");
                        final String Version_name = new Gson().toJson(versionCode);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(webviews!=null){
                                    // Below JELLY_BEAN_MR2 the script runs as a javascript: URL;
                                    // otherwise it runs through evaluateJavascript, and its return
                                    // value is ignored.
                                    if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        webviews.loadUrl("javascript:nativeVersion('"+Version_name+"')");
                                    }else{
                                        webviews.evaluateJavascript("javascript:nativeVersion('"+Version_name+"')", new ValueCallback<String>() {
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
                case 1035:
                    // An empty param returns early; otherwise the text must decode to valid JSON,
                    // or JSONException is thrown.
                    if(TextUtils.isEmpty(param)){
                        return;
                    }else{
                        String responseStr_all_page = new String(Base64.decode(param, Base64.DEFAULT));
                        new JSONObject(responseStr_all_page);
                    }
                    break;
                //步骤数同步
                case 1011:
                        // The step count comes from XUtils and is sent to callBackStepCount only
                        // when it is non-empty.
                        if(!TextUtils.isEmpty(XUtils.getUserTodayStep())){
                            RunStep runStep = new RunStep();
                            runStep.setRunStep(XUtils.getUserTodayStep());
                            final String run_step = new Gson().toJson(runStep);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(webviews!=null){
                                        if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                            webviews.loadUrl("javascript:callBackStepCount('"+run_step+"')");
                                        }else if(!TextUtils.isEmpty(run_step)){
                                            webviews.evaluateJavascript("javascript:callBackStepCount('"+run_step+"')", new ValueCallback<String>() {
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
                case 1028://跳转本次的url
                    // Opens jumpUrl outside the app with ACTION_VIEW and the BROWSABLE category.
                    // Clearing the component and the selector leaves the choice of app to the
                    // system. If no app matches, ActivityNotFoundException propagates out of the
                    // bridge call.
                    String responseStr_webview_jump = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject_jumUrl = new JSONObject(responseStr_webview_jump);
                    String jump_type = jsonObject_jumUrl.getString("type");
                    String jump_url = jsonObject_jumUrl.getString("jumpUrl");
                    Intent intent_webview = new Intent();
                    intent_webview.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(jump_url);
                    intent_webview.setData(content_url);
                    intent_webview.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent_webview.setComponent(null);
                    intent_webview.setSelector(null);
                    startActivity(intent_webview);
                    break;
                case 1038://独立Native页面
                    String responseStr_all = new String(Base64.decode(param, Base64.DEFAULT));
                    JSONObject jsonObject_all = new JSONObject(responseStr_all);
                    String page = jsonObject_all.getString("page");
                    // Page codes map to native screens; for example, "16" opens SetActivity, and
                    // any code not listed does nothing.
                    if(TextUtils.isEmpty(page)){
                        return;
                    }else{
                        if (page.equals("1")){//打到签到页面
                            Intent intent_sing = new Intent(getActivity(), SignInActivity.class);
                            startActivity(intent_sing);
                        }else if(page.equals("3")){//单独关于我们
                            Intent intent_about = new Intent(getActivity(), AboutMeActivity.class);
                            startActivity(intent_about);
                        }else if(page.equals("6")){//单独关于意见反馈
                            Intent intent_email = new Intent(getActivity(), ContactUsActivity.class);
                            startActivity(intent_email);
                        }else if(page.equals("16")){//单独设置页面
                            Intent intent_main_set = new Intent(getActivity(), SetActivity.class);
                            startActivity(intent_main_set);
                        }else if(page.equals("17")){//单独登录页面
                            Intent intent_main_login = new Intent(getActivity(), LoginByPhoneActivity.class);
                            startActivity(intent_main_login);
                        }
                    }
                    break;

            }
        }
    }

}
