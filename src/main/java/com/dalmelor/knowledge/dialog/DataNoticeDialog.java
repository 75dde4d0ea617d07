/*
 * Shows a modal notice whose text depends on the code string given at construction. A confirm view
 * forwards to an optional listener and a close area dismisses. Views are looked up and handlers
 * wired in onCreate.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelor.knowledge.R;

public class DataNoticeDialog extends Dialog {

    /**
     * May stay null; the click handler checks it before calling.
     */
    public OnClickDataListener onClickDataListener;
    private TextView tv_go;
    private LinearLayout ll_close;
    private String num;

    public DataNoticeDialog(Context context,String n) {
        super(context, R.style.CustomDialog);
        // n must be non-null, since initView calls num.equals on it.
        num=n;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_data_notice);
        // Outside taps do not cancel; the close area still dismisses.
        this.setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickDataListener != null) {
                    // The dialog stays open after this call; the listener must dismiss it if
                    // needed.
                    onClickDataListener.onDataClick();
                }
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {


        tv_go=findViewById(R.id.tv_go);
        ll_close=findViewById(R.id.ll_close);
        TextView tv_one=findViewById(R.id.tv_one);
        TextView tv_two=findViewById(R.id.tv_two);
        TextView tv_three=findViewById(R.id.tv_three);

        // Only "1" and "3" are handled: "1" sets both lines and shows tv_three, "3" sets other
        // text and hides it, and any other value keeps the layout's defaults.
        if (num.equals("1")) {
            tv_one.setText("开启签到提醒");
            tv_two.setText("每日签到不错过");
            tv_three.setVisibility(View.VISIBLE);
        }else if (num.equals("3")){
            tv_one.setText("开启吃饭提醒");
            tv_two.setText("每日吃饭领积分不错过");
            tv_three.setVisibility(View.GONE);
        }


    }



    public interface OnClickDataListener {
        void onDataClick();
    }

    public DataNoticeDialog setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
        return this;
    }
}
