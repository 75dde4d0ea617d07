/*
 * Shows a two-button dialog using the dialog_destroy_one layout with the same dest_get_code_show
 * body text as DestroyOneDialog, but with the button roles reversed: tv_sure dismisses, while
 * tv_cancel forwards to the listener's onSureClick. View setup runs in onCreate, once per
 * instance.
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

public class DestroyTwoDialog extends Dialog {

    /**
     * Required before tv_cancel is tapped; its handler calls onSureClick without a null check.
     */
    public OnClickBottomListener onClickBottomListener;
    private Context context;
    /**
     * Appended to in initView; onCreate runs once per instance, so the text is not duplicated on a
     * second show.
     */
    final SpannableStringBuilder style = new SpannableStringBuilder();
    private TextView tv_two;
    private String img_url;
    private Intent intent;

    public DestroyTwoDialog(Context mcontext) {
        super(mcontext, R.style.CustomDialog1);
        context = mcontext;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_destroy_one);
        // Outside taps do not close the dialog; tv_sure is its dismiss path.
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
        TextView tv_cancel = findViewById(R.id.tv_cancel); //取消注销
        TextView tv_sure = findViewById(R.id.tv_sure);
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
        tv_three.setMovementMethod(LinkMovementMethod.getInstance());
        tv_three.setText(style);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its id, this view only closes the dialog and notifies no listener.
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The dialog stays open after notifying; closing it is up to the listener.
               onClickBottomListener.onSureClick();
            }
        });


    }

    public interface OnClickBottomListener {
        void onSureClick();
    }

    public DestroyTwoDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
