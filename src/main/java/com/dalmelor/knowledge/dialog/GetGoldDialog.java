/*
 * Shows a reward dialog that puts the reward string given at construction into tv_num, with one
 * view that forwards to a listener and another that dismisses. Tapping outside also closes it.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalmelor.knowledge.R;

public class GetGoldDialog extends Dialog {

    public OnClickBottomListener onClickBottomListener;
    private TextView tv_go;
    private TextView tv_get_gold;
    private String num;
    private Context mcontext;
    private TextView tv_num;
    private String mReward;

    public GetGoldDialog(Context context,String reward) {
        super(context, R.style.CustomDialog);
        mcontext=context;
        // May be null or empty; initView then leaves tv_num with its layout text.
        mReward=reward;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_get_gold);
        this.setCanceledOnTouchOutside(true);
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


        tv_num=findViewById(R.id.tv_num);
        tv_get_gold=findViewById(R.id.tv_get_gold);
        TextView tv_dismiss=findViewById(R.id.tv_dismiss);

        // For example, a reward of "50" sets tv_num to "50", while "" keeps the default.
        if (!TextUtils.isEmpty(mReward)){
            tv_num.setText(mReward);
        }

        tv_get_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set first, as this call has no null check; the dialog stays
                // open afterward.
                onClickBottomListener.onContinueClick();
            }
        });

        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }



    public interface OnClickBottomListener {
        void onContinueClick();
    }

    /**
     * Returns this for chaining after the constructor.
     */
    public GetGoldDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
