/*
 * Hosts a Tencent X5 web page in an activity and lets the page's script drive native actions.
 * initView reads the page URL and title from the launching intent, sets up the web view, registers
 * a JavaScript bridge and loads the URL with a signcode query parameter. The bridge's one method
 * dispatches on a numeric code. It can report the step count or app version back into the page
 * through script callbacks, open native screens, share to WeChat, open external links or close the
 * activity. File pickers requested by the page keep their callback in a field until
 * onActivityResult answers it.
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
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.WxUtil;
import com.dalmelor.knowledge.utils.X5WebView;
import com.dalmelor.knowledge.utils.XUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class WebViewDalmelorActivity extends BaseMvpActivity<XwebviewPresenter> implements XwebviewContract.View, View.OnClickListener {


    /**
     * Request code for the single-URI openFileChooser path; onActivityResult pairs it with
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for the multi-URI onShowFileChooser path; onActivityResult pairs it with
     * uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private boolean isClear;
    /**
     * Pending callback from onShowFileChooser, held until onActivityResult answers it; it must be
     * answered, even with null, before being replaced, or the page's picker is left waiting.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Page URL from the intent's "img_url" extra; when it is empty no page is loaded.
     */
    private String img_url;
    private X5WebView webviews;
    private String title_name;
    /**
     * Read once in initView from XUtils.getX5(); bridge codes 1011 and 1042 reply only when it
     * equals "1".
     */
    private String str_x5;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * Pending single-URI callback from openFileChooser, cleared once onActivityResult has answered
     * it.
     */
    private ValueCallback<Uri> mUploadMessage;
    PackageInfo pi;
    /**
     * Device SDK level, captured at construction and used to choose between loadUrl and
     * evaluateJavascript for script callbacks.
     */
    final int version = Build.VERSION.SDK_INT;
    /**
     * versionName of this app's own package, or null if the lookup in initView failed; code 1042
     * sends nothing while it is empty.
     */
    private String clientVersion;

    @Override
    protected XwebviewPresenter createPresenter() {

        return new XwebviewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dalmelor;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        ll_back.setOnClickListener(this);
        ll_main.setOnClickListener(this);
        webviews = findViewById(R.id.webview_dalmelor);
        img_url = getIntent().getStringExtra("img_url");
        title_name = getIntent().getStringExtra("title_name");
        webviews.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webviews.getSettings();

        // Exposes webAppInterface to page script under the name PCNWebInteration; the page can
        // call only its @JavascriptInterface method.
        webviews.addJavascriptInterface(new webAppInterface(), "PCNWebInteration");

        webSettings.setJavaScriptEnabled(true);
        // This dialog is dismissed by onPageFinished once the page has loaded.
        DialogUtil.showDefaulteMessageProgressDialog(this);
        if (!TextUtils.isEmpty(img_url)) {
            // A '?' is appended unconditionally, so img_url is expected to carry no query string
            // of its own. The signcode value is XUtils.getMobie() passed twice through
            // MD5Utils.StringToBase64.
            webviews.loadUrl(img_url+"?signcode="+ MD5Utils.StringToBase64(MD5Utils.StringToBase64(XUtils.getMobie())));
        }
        webviews.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left for the web view to handle.
                if (url == null) return false;

                try {
                    // http and https links stay inside the web view. Any other scheme, such as
                    // tel: or mailto:, is handed to the system through ACTION_VIEW.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    }

                    // Otherwise allow the OS to handle it
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If no app can take the URI, the navigation is still consumed, so the web
                    // view never tries to load the non-web URL itself.
                    return true;
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时取消加载
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Runs for every finished page, including later navigations inside the web view.
                DialogUtil.dismissProgressDialog(getSupportFragmentManager());
            }
        });
        webviews.setWebChromeClient(new WebChromeClient() {

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older single-file path: keeps the callback and offers a chooser for any image;
                // the result returns through onActivityResult with FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request that is still pending is answered with null first, because the web
                // view waits for exactly one answer per callback.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The intent is built from the page's accepted types and options.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app, the callback is dropped, and returning false tells the
                    // web view that no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(WebViewDalmelorActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        str_x5 = XUtils.getX5();
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Concatenating with an empty string turns a null versionName into the text "null",
            // which passes the emptiness check in code 1042.
            clientVersion = pi.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bridge object exposed to page script. Its calls arrive off the UI thread, which is why every
     * reply into the page is posted with runOnUiThread.
     */
    public class webAppInterface {
        /**
         * JSON text of the most recent share request, kept in the bridge object between calls.
         */
        private String options_t;
        /**
         * Bitmap built for an image share; it is reassigned on each image share.
         */
        private Bitmap bmp;
        /**
         * code is parsed as an int, so a non-numeric code throws NumberFormatException back to the
         * bridge. params is Base64-encoded JSON for 1038 and 1028, and plain or Base64 JSON for
         * 1016. sign is not read. Unknown codes do nothing.
         */
        @JavascriptInterface
        public void jsTunedupNativeWithTypeParamSign(String code, String params, String sign) throws Exception {

            switch (Integer.parseInt(code)) {
                case 1011://回传今日步数
                    if (TextUtils.isEmpty(str_x5)) {
                        return;
                    }
                    if (str_x5.equals("1")) {
                        // Only a non-empty step count is reported; otherwise the page gets no call
                        // at all.
                        String userTodayStep = XUtils.getUserTodayStep();
                        if (!TextUtils.isEmpty(userTodayStep)) {
                            RunStep runStep = new RunStep();
                            runStep.setRunStep(userTodayStep);
                            Gson gson = new Gson();
                            // The Gson JSON is wrapped in single quotes inside the script, so
                            // callBackStepCount receives it as a string argument.
                            final String run_step = gson.toJson(runStep);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Below API 18 the script runs through a javascript: URL in
                                    // loadUrl. Newer devices use evaluateJavascript, and its
                                    // result is ignored.
                                    if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
                case 1038://回到某一个页面
                    // params is decoded from Base64 into JSON; if the "page" key is missing,
                    // getString throws JSONException.
                    byte[] bytes = Base64.decode(params, Base64.DEFAULT);
                    String options_s = new String(bytes);
                    JSONObject jsonObject = new JSONObject(options_s);
                    String page = jsonObject.getString("page");
                    if (!TextUtils.isEmpty(page)) {
                        // Page values map to screens: "1" opens SignInActivity, "3"
                        // AboutMeActivity, "6" ContactUsActivity, "16" SetActivity and "17"
                        // LoginByPhoneActivity. Any other value opens nothing, and this activity
                        // stays open beneath each of them.
                        if (page.equals("1")) {
                            if (!TextUtils.isEmpty(page)) {
                                Intent intent = new Intent(WebViewDalmelorActivity.this, SignInActivity.class);
                                startActivity(intent);
                            }

                        } else if (page.equals("3")) {


                            Intent intent = new Intent(WebViewDalmelorActivity.this, AboutMeActivity.class);
                            startActivity(intent);
                        } else if (page.equals("6")) {

                            Intent intent = new Intent(WebViewDalmelorActivity.this, ContactUsActivity.class);
                            startActivity(intent);
                        } else if (page.equals("16")) {

                            Intent intent = new Intent(WebViewDalmelorActivity.this, SetActivity.class);
                            startActivity(intent);
                        } else if (page.equals("17")) {

                            Intent intent = new Intent(WebViewDalmelorActivity.this, LoginByPhoneActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case 1016://去分享
                    // Params containing the text shareUrl are taken as plain JSON; anything else
                    // is Base64-decoded first.
                    if (params.contains("shareUrl")) {
                        options_t = params;
                    } else {
                        byte[] bytes_share = Base64.decode(params, Base64.DEFAULT);
                        options_t = new String(bytes_share);
                    }

                    JSONObject shareObject = new JSONObject(options_t);

                    // All five keys must be present, or getString throws and no share happens.
                    String shareUrl = shareObject.getString("shareUrl");
                    String shareChannel = shareObject.getString("shareChannel");
                    String shareSource = shareObject.getString("shareSource");
                    String shareTitle = shareObject.getString("shareTitle");
                    String shareDes = shareObject.getString("shareDes");
                    // Source "1001" shares a link: channel "2" sends it to a chat (WXSceneSession)
                    // and channel "3" to the timeline. Both use the launcher icon as the
                    // thumbnail.
                    if (shareChannel.equals("2") && shareSource.equals("1001")) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = shareUrl;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = shareTitle;
                        msg.description = shareDes;
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
                        msg.thumbData = WxUtil.bmpToByteArray(thumb, true);
                                    /*初始化req请求对象*/
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The "webpage" prefix plus the current time gives this request its own
                        // transaction id.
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
                                    /*初始化req请求对象*/
                        SendMessageToWX.Req request = new SendMessageToWX.Req();
                        request.transaction = buildTransaction("webpage");
                        request.message = msg;
                        request.scene = SendMessageToWX.Req.WXSceneTimeline;
                        App.api.sendReq(request);
                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());

                    } else {
                        // Other sources share the image found at shareUrl; the literal text "null"
                        // counts the same as an empty URL.
                        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("null")) {
                            DialogUtil.showDefaulteMessageProgressDialog(WebViewDalmelorActivity.this);
                            // A shareUrl containing "base64" is treated as an inline encoded
                            // image. Otherwise the image is downloaded from the URL on the
                            // bridge's thread, and try-with-resources closes the stream.
                            if (shareUrl.contains("base64")) {
                                bmp = ImageUtil.compressImage(ImageUtil.stringToBitmap(shareUrl));
                            } else {
                                try (InputStream in = new URL(shareUrl).openStream()) {
                                    bmp = ImageUtil.compressImage(BitmapFactory.decodeStream(in));
                                }
                            }
                            //分享到微信前检查是否已安装微信
                            if (!TextUtils.isEmpty(shareChannel)&&(shareChannel.equals("2")||shareChannel.equals("3"))){
                                // The dialog is dismissed before returning, because this early
                                // return skips the final dismiss below.
                                if (!isInstallApp(WebViewDalmelorActivity.this, "com.tencent.mm")) {
                                    ToastUtils.showLong("您需要安装微信客户端");
                                    DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                                    return;
                                }

                            }


                            // A channel other than "2" or "3" still builds the bitmap but sends
                            // nothing.
                            if (shareChannel.equals("2")) {
                                WXImageObject imageObject = new WXImageObject(bmp);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;
                                //初始化req请求对象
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
                                //初始化req请求对象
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
                        // Reached after every image-share path except the not-installed return,
                        // including the empty-URL toast.
                        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
                    }

                    break;
                case 1025://关闭的回调
                    finish();
                    break;
                case 1028://打开跳转链接
                    // jumpUrl from the Base64 JSON params is opened in an outside app. Both "type"
                    // and "jumpUrl" must be present, or getString throws.
                    byte[] bytes_up = Base64.decode(params, Base64.DEFAULT);
                    String options_up = new String(bytes_up);
                    JSONObject  jsonObject_up = new JSONObject(options_up);
                    jsonObject_up.getString("type");
                    String jumpUrl = jsonObject_up.getString("jumpUrl");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared, the target is resolved by action,
                    // category and data alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If no app matches, ActivityNotFoundException propagates out of the bridge
                    // method.
                    startActivity(intent);
                    break;

                // Uses the same gate and delivery as 1011, but the payload is a VersionCode bean
                // holding clientVersion, passed to nativeVersion.
                case 1042://获取版本号
                    if (TextUtils.isEmpty(str_x5)) {
                        return;
                    }
                    if (str_x5.equals("1")) {
                        if (!TextUtils.isEmpty(clientVersion)) {
                            VersionCode versionCode = new VersionCode();
                            versionCode.setVersionCode(clientVersion);
                            Gson gson = new Gson();
                            final String Version_name = gson.toJson(versionCode);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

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
                            });
                        }


                    }
                    break;

            }

        }
    }

    /**
     * Builds a request id from the type prefix and the current time in milliseconds; for example,
     * "img" at 12345 ms gives "img12345". A null type yields just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scans getInstalledPackages(0) linearly for an exact package-name match; on newer Android
     * versions, package visibility rules may limit that list.
     */
    public boolean isInstallApp(Context context, String packageName) {
        //获取PackageManager
        PackageManager manager = context.getPackageManager();
        //获取已安装应用程序的信息
        List<PackageInfo> list = manager.getInstalledPackages(0);
        //判断是否存在特定包名的APK
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).packageName;
                if (packageName.equals(name)) {

                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; the activity closes only when no history is
        // left.
        if (webviews.canGoBack()) {
            webviews.goBack();
        } else {

            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the picker result to whichever callback started it. A cancelled or empty result is
        // answered with null so the page's picker is released.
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
        // The null check covers an activity destroyed before initView assigned the web view; child
        // views are removed before destroy.
        if (null != webviews) {
            webviews.removeAllViews();
            webviews.destroy();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String tag, boolean showDialog) {

    }

    @Override
    public void showLogoutView() {


    }

    @Override
    public void onClick(View v) {
        // ll_back walks the web view's history like the back key does, but without calling super;
        // ll_main always closes the activity.
        switch (v.getId()) {
            case R.id.ll_back:
                if (webviews.canGoBack()) {
                    webviews.goBack();
                } else {

                    finish();
                }
                break;
            case R.id.ll_main:
                finish();
                break;
        }
    }
}
