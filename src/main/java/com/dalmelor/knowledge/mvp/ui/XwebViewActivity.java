/*
 * Hosts one web page in an X5 web view and gives its scripts a native bridge. initView reads the
 * page address and title from the launching intent, installs the navigation and chrome clients,
 * and registers webAppInterface under the name PCNWebInteration. Pages call
 * jsTunedupNativeWithTypeParamSign with a numeric action code. The bridge then pushes JSON back
 * into the page through a named script function, opens a native screen, closes the activity, or
 * builds a WeChat share request sent through App.api. File-chooser requests park their callback in
 * uploadMessage or mUploadMessage until onActivityResult answers it and clears it.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.RunStep;
import com.dalmelor.knowledge.bean.VersionCode;
import com.dalmelor.knowledge.mvp.contract.XwebviewContract;
import com.dalmelor.knowledge.mvp.presenter.XwebviewPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.ImageUtil;
import com.dalmelor.knowledge.utils.WxUtil;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class XwebViewActivity extends BaseMvpActivity<XwebviewPresenter> implements XwebviewContract.View, View.OnClickListener {

    /**
     * Assigned from the layout in initView rather than by the view binder, so it stays null until
     * initView runs, which is why onDestroy checks it.
     */
    private X5WebView webviews;
    private String title_name;
    private String img_url;
    private boolean isClear;

    /*定义上传文件*/
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that pairs openFileChooser with onActivityResult; it must differ from
     * REQUEST_SELECT_FILE so the two kinds of callback are routed apart.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;

    /**
     * Flag read once in initView from XUtils; the version and step-count actions reply to the page
     * only when it equals "1".
     */
    private String str_x5;
    PackageInfo pi;
    /**
     * versionName of this package; it stays null if the lookup in initView fails, and the version
     * action then sends nothing.
     */
    private String clientVersion;
    /**
     * Device API level, compared against JELLY_BEAN_MR2 to choose between loading a javascript:
     * address and calling evaluateJavascript.
     */
    final int VERSION = Build.VERSION.SDK_INT;
    /*上传文件的返回事件*/
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending multi-file chooser callback; at most one is held, and it is set back to null once
     * answered.
     */
    public ValueCallback<Uri[]> uploadMessage;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected XwebviewPresenter createPresenter() {
        return new XwebviewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_x5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ll_back.setOnClickListener(this);
        webviews = findViewById(R.id.web_view);
        // Either extra may be absent; the emptiness checks below then skip loading a page or keep
        // the title from the layout.
        img_url = getIntent().getStringExtra("img_url");
        title_name = getIntent().getStringExtra("title_name");
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings mWebSettings = webviews.getSettings();

        // Scripts reach webAppInterface under this name; it is added before loadUrl so the first
        // page can already call it.
        webviews.addJavascriptInterface(new webAppInterface(), "PCNWebInteration");

        mWebSettings.setJavaScriptEnabled(true);
        // Shown before loading starts and dismissed in onPageFinished; when img_url is empty
        // nothing is loaded here.
        DialogUtil.showDefaulteMessageProgressDialog(this);

        if (!TextUtils.isEmpty(img_url)) {
            webviews.loadUrl(img_url);
        }

        if (!TextUtils.isEmpty(title_name)) {
            tv_title.setText(title_name);
        }

        webviews.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate check fails, instead of
                // proceeding with it.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the address itself, so http and https
                // pages stay inside this activity.
                if (url == null) return false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Any other scheme is handed to whichever app handles ACTION_VIEW for it. If none
                // can, the exception is dropped and the link does nothing, and returning true
                // still stops the web view from loading it.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Closes the progress dialog shown in initView once a page finishes loading.
                DialogUtil.dismissProgressDialog(getSupportFragmentManager());
            }
        });

        webviews.setWebChromeClient(new WebChromeClient() {

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Single-file path: the callback waits in mUploadMessage until onActivityResult
                // answers it under FILECHOOSER_RESULTCODE, and the picker offers images only.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                XwebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier request that is still pending is answered with null before being
                // replaced, so it does not go unanswered.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;

                }

                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();

                // If no app can pick files, the callback is dropped, a toast is shown, and false
                // tells the web view no chooser opened.
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);

                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;

                    Toast.makeText(XwebViewActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;

            }


        });
        str_x5 = XUtils.getX5();
        try {
            // Reads this app's own package info to fill clientVersion; on failure the stack trace
            // is printed and clientVersion stays null.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            clientVersion = pi.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a transaction tag from the type followed by the current time in milliseconds, e.g.
     * "img" at 12345 ms gives "img12345"; a null type yields the bare number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 检测应用
     *
     * @param context
     * @param packageName
     * @return 是否已安装
     */
    public boolean isInstallApp(Context context, String packageName) {
        //通过packagemanager查询所有已安装的应用包名
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // Linear scan over every installed package; a null list counts as not installed.
        // packageName must be non-null because equals is called on it, and a match must be exact.
        if (packageInfos == null)
            return false;
        for (int i = 0; i < packageInfos.size(); i++) {
            //如果有这个包名，则说明已安装
            if (packageName.equals(packageInfos.get(i).packageName))
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key first walks back through the web view's history; the activity
        // closes only when there is no earlier page.
        if (webviews.canGoBack()) {
            webviews.goBack();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public void showLoading(String msg, boolean useDefaultLoadingView) {

    }


    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch answers only its own pending callback, passing null when the picker was
        // cancelled or returned nothing. It then clears the callback so a stale one is not
        // answered a second time.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // The chosen file as FileChooserParams.parseResult gives it; that call needs a platform WebView.
            uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before the web view is destroyed.
        if (webviews != null) {
            webviews.removeAllViews();
            webviews.destroy();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back button closes the activity directly, skipping the web history
            // that onBackPressed walks.
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Bridge object registered with the web view; its fields keep the last share payload and
     * bitmap between calls.
     */
    public class webAppInterface {

        private String options_t;
        private Bitmap bmp;

        @JavascriptInterface
        public void jsTunedupNativeWithTypeParamSign(String actionID, String options, String sign) throws Exception {
            // The action code must be a decimal integer, or parseInt throws out to the caller;
            // codes not listed fall through with no effect.
            switch (Integer.parseInt(actionID)) {

                case 1042: //获取手机客户端的版本
                    // Replies by calling the page's nativeVersion function with JSON built from
                    // VersionCode; nothing is sent unless str_x5 is "1" and clientVersion is
                    // known.
                    if (!TextUtils.isEmpty(str_x5) && str_x5.equals("1")) {
                        if (!TextUtils.isEmpty(clientVersion)) {
                            final VersionCode versionCode = new VersionCode();
                            versionCode.setVersionCode(clientVersion);
                            final String Version_name = new Gson().toJson(versionCode);
                            // The script call on the web view is posted to the UI thread, with the
                            // JSON captured in a final local for the Runnable.
                            XwebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (VERSION < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        webviews.loadUrl("javascript:nativeVersion('" + Version_name + "')");
                                    } else {
                                        webviews.evaluateJavascript("javascript:nativeVersion('" + Version_name + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1025:
                    finish();
                    break;
                case 1011://回传今日步数
                    // Same reply pattern as the version action, but it sends today's step count
                    // from XUtils to the page's callBackStepCount function; an empty count sends
                    // nothing.
                    if (!TextUtils.isEmpty(str_x5) && str_x5.equals("1")) {
                        if (!TextUtils.isEmpty(XUtils.getUserTodayStep())) {
                            final RunStep runStep = new RunStep();
                            runStep.setRunStep(XUtils.getUserTodayStep());
                            //转换成json数据
                            final String run_step = new Gson().toJson(runStep);
                            XwebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (VERSION < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        webviews.loadUrl("javascript:callBackStepCount('" + run_step + "')");
                                    } else {
                                        webviews.evaluateJavascript("javascript:callBackStepCount('" + run_step + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1038:
                    // options is Base64 text holding JSON with a page key. getString throws if the
                    // key is missing, and a value other than the five handled ones opens nothing.
                    byte[] bytes = Base64.decode(options, Base64.DEFAULT);
                    String str = new String(bytes);
                    JSONObject jsonObject = new JSONObject(str);
                    String skipPage = jsonObject.getString("page");
                    if (!TextUtils.isEmpty(skipPage)) {
                        if (skipPage.equals("1")) {
                            Intent intent = new Intent(XwebViewActivity.this, SignInActivity.class);
                            startActivity(intent);
                        } else if (skipPage.equals("3")) {//关于我们
                            Intent intent = new Intent(XwebViewActivity.this, AboutMeActivity.class);
                            startActivity(intent);
                        } else if (skipPage.equals("6")) {//联系我们
                            Intent intent = new Intent(XwebViewActivity.this, ContactUsActivity.class);
                            startActivity(intent);
                        } else if (skipPage.equals("16")) {//设置页面
                            Intent intent = new Intent(XwebViewActivity.this, SetActivity.class);
                            startActivity(intent);
                        } else if (skipPage.equals("17")) {//验证码登录页面
                            Intent intent = new Intent(XwebViewActivity.this, LoginByPhoneActivity.class);
                            startActivity(intent);
                        }
                    }

                    break;
                case 1016:
                    // options may arrive as raw JSON or as Base64-encoded JSON. Raw text is
                    // recognised by containing the literal shareUrl key, and anything else is
                    // decoded first.
                    if (options.contains("shareUrl")) {
                        options_t = options;
                    } else {
                        byte[] bytes_s = Base64.decode(options, Base64.DEFAULT);
                        options_t = new String(bytes_s);
                    }
                    JSONObject shareObject = new JSONObject(options_t);
                    // All five keys are required: getString throws JSONException for any missing
                    // one, ending the call before any share starts.
                    String shareUrl = shareObject.getString("shareUrl");
                    String shareChannel = shareObject.getString("shareChannel");
                    String shareSource = shareObject.getString("shareSource");
                    String shareTitle = shareObject.getString("shareTitle");
                    String shareDes = shareObject.getString("shareDes");

                    // Channel "2" targets a WeChat chat session and "3" the timeline. With source
                    // "1001" the page address is shared as a link card with the launcher icon as
                    // thumbnail, and no install check is made.
                    if (shareChannel.equals("2") && shareSource.equals("1001")) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = shareUrl;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = shareTitle;
                        msg.description = shareDes;
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
                        msg.thumbData = WxUtil.bmpToByteArray(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        App.api.sendReq(req);
                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                    } else if (shareChannel.equals("3") && shareSource.equals("1001")) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = shareUrl;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = shareTitle;
                        msg.description = shareDes;
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
                        msg.thumbData = WxUtil.bmpToByteArray(thumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        App.api.sendReq(req);
                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                    } else {
                        // Otherwise shareUrl carries an image; the literal text "null" is treated
                        // like an empty value and leads to the network toast.
                        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("null")) {
                            DialogUtil.showDefaulteMessageProgressDialog(XwebViewActivity.this);
                            // A value containing base64 is decoded to a bitmap directly, and any
                            // other value is fetched over the network, with try-with-resources
                            // closing the stream. Either bitmap is compressed by ImageUtil before
                            // sharing.
                            if (shareUrl.contains("base64")) {
                                this.bmp = ImageUtil.compressImage(ImageUtil.stringToBitmap(shareUrl));
                            } else {
                                try (InputStream in = new URL(shareUrl).openStream()) {
                                    this.bmp = ImageUtil.compressImage(BitmapFactory.decodeStream(in));
                                }
                            }
                            // The install check runs only after the image is loaded. For channels
                            // "2" and "3" it returns early with a toast when the WeChat package is
                            // missing.
                            if(!TextUtils.isEmpty(shareChannel)){
                                if(shareChannel.equals("2")||shareChannel.equals("3")){
                                    if(!isInstallApp(XwebViewActivity.this,"com.tencent.mm")){
                                        ToastUtils.showLong("您需要安装微信客户端");
                                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                                        return;
                                    }
                                }
                            }

                            // Sends the image to a chat session for "2" or to the timeline for
                            // "3"; any other channel loads the image but sends nothing.
                            if (shareChannel.equals("2")) {
                                WXImageObject imageObject = new WXImageObject(bmp);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                                App.api.sendReq(req);
                            } else if (shareChannel.equals("3")) {
                                WXImageObject imageObject = new WXImageObject(bmp);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                                App.api.sendReq(req);
                            }

                        } else {
                            ToastUtils.showLong("网络异常,请在加载出海报后重试");
                        }
                        // Dismisses the progress dialog on every image-branch path that reaches
                        // here, including the empty-address case and channels that sent nothing.
                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                    }
                    break;
            }
        }
    }
}
