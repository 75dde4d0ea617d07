/*
 * Shows a two-button confirmation dialog using the dialog_destroy_two layout, with body text from
 * the dest_get_code_show string resource. The cancel view dismisses the dialog; the sure view
 * forwards to the listener and leaves the dialog open. Views are looked up and handlers attached
 * in onCreate, once per dialog instance.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalmelor.knowledge.R;

public class DestroyOneDialog extends Dialog {

    /**
     * Appended to in initView; since onCreate runs once per Dialog instance, the resource text is
     * added only once even if the dialog is shown again.
     */
    final SpannableStringBuilder style = new SpannableStringBuilder();
    /**
     * Must be set before the sure view is tapped, because that handler calls it without a null
     * check.
     */
    public OnClickBottomListener onClickBottomListener;
    private TextView tv_two;
    private String img_url;
    private Intent intent;
    private Context context;

    public DestroyOneDialog(Context context){
        super(context, R.style.CustomDialog1);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_destroy_two);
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
        TextView tv_sure = findViewById(R.id.tv_sure); //继续注销
        style.append(context.getResources().getString(R.string.dest_get_code_show));

        ClickableSpan dataSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.red)); //设置文件颜色
            }
        };
        // Routes touches on tv_three to any clickable spans in the styled text.
        tv_three.setMovementMethod(LinkMovementMethod.getInstance());
        tv_three.setText(style);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing after this is left to the listener.
                onClickBottomListener.onContinueClick();
            }
        });


    }

    public interface OnClickBottomListener {
        void onContinueClick();
    }

    public DestroyOneDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // Returns this so the setter can be chained onto the constructor.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
