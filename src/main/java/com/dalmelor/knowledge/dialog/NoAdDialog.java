/*
 * Shows a dialog with a close image and an action image, both reporting to one listener that must
 * be set before either is tapped, since neither handler checks for null.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalmelor.knowledge.R;

public class NoAdDialog extends Dialog {

    public OnClickBottomListener onClickBottomListener;
    private Context context;

    public NoAdDialog(Context mcontext) {
        super(mcontext, R.style.CustomDialog1);
        context = mcontext;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        this.setContentView(R.layout.dialog_no_ad);
        // Outside taps do not close it.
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


        ImageView img_close = findViewById(R.id.img_close);
        ImageView tv_add = findViewById(R.id.tv_add);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs while the dialog is still showing, then the dialog dismisses
                // itself.
                onClickBottomListener.ondisClick();
                dismiss();

            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only notifies; the dialog stays open unless the listener dismisses it.
               onClickBottomListener.onContinueClick();
            }
        });


    }

    public interface OnClickBottomListener {
        void onContinueClick();
        void ondisClick();
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public NoAdDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
