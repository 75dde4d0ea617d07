/*
 * Shows the agreement prompt: it loads the login_xianshi string, turns two fixed character ranges
 * into links that open XwebViewActivity on policy pages, and wires cancel and agree views. Cancel
 * records refusal in SpUtil and in the map SDK's privacy flag, then dismisses; agree logs and
 * forwards to the listener without dismissing. All setup runs in onCreate, once per dialog
 * instance.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.mvp.ui.XwebViewActivity;
import com.dalmelor.knowledge.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends Dialog {

    /**
     * Must be set before the agree view is tapped; that handler calls it with no null check.
     */
    public OnClickBottomListener onClickBottomListener;
    private Context context;
    private String bean;

    final SpannableStringBuilder style = new SpannableStringBuilder();
    private TextView tv_two;
    private String img_url;
    private Intent intent;

    private Map<String, String> permissionHintMap = new HashMap<>();


    public LoginDialog(Context mcontext, String all) {
        super(mcontext, R.style.CustomDialog1);
        context = mcontext;
        bean = all;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_login_show);
        this.setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {



    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {


        TextView tv_three = findViewById(R.id.tv_three);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_sure = findViewById(R.id.tv_sure);
        // The resource string must be at least 82 characters long, or the setSpan calls below
        // throw IndexOutOfBoundsException.
        style.append(context.getResources().getString(R.string.login_xianshi));

        // Opens the privacy policy page. XwebViewActivity reads the extras "img_url" and
        // "title_name".
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh Intent and overwrites the shared intent and img_url
                // fields.
                intent = new Intent(context, XwebViewActivity.class);
                // The URL is the web base address plus a hash route, e.g. base + "/#/privacy".
                img_url = AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/privacy";
                intent.putExtra("img_url", img_url);
                intent.putExtra("title_name", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_84A4FF)); //设置文件颜色
            }
        };

        ClickableSpan userPactSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same extras as the privacy link, with the userPact route and its own title.
                img_url = AppConfig.SERVER_ADDRESS_FORMAL_WEBVIEW + "/#/userPact";
                intent = new Intent(context, XwebViewActivity.class);
                intent.putExtra("img_url", img_url);
                intent.putExtra("title_name", "用户服务协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_84A4FF)); //设置文件颜色
            }
        };

        // Offsets are hard-coded: the privacy link covers indices 59 to 68 (10 chars), the user
        // pact link 70 to 81 (12 chars), leaving index 69 unlinked between them. Rewording the
        // resource text shifts these and misplaces the links; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        style.setSpan(privacySpan, 59, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(userPactSpan, 70, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans are drawn in color but their onClick never fires.
        tv_three.setMovementMethod(LinkMovementMethod.getInstance());
        tv_three.setText(style);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores refusal as false under "user_agree_privacy" and tells MapsInitializer
                // privacy is not agreed; no listener method runs on this path.
                SpUtil.setBoolean(context, "user_agree_privacy", false);
                MapsInitializer.updatePrivacyAgree(context, false);
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("--------------Login","同意");
                // The dialog stays open; closing it is up to the listener.
                onClickBottomListener.onContinueClick();
            }
        });


    }

    public interface OnClickBottomListener {
        void onContinueClick();
    }


    public LoginDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
