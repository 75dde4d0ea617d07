/*
 * Confirmation dialog whose views are built from a layout inside onCreate.
 */
package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmelor.knowledge.R;

/**
 * Shown once a membership has been paid for; the confirm button closes it.
 */
public class OpenMemberSuccessDialog extends Dialog {

    public OpenMemberSuccessDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * onCreate runs on the first show(), so before that the views are not created and findViewById
     * returns null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_open_member_success);
        // Taps outside are ignored, but Back still cancels, because setCancelable keeps its
        // default of true.
        this.setCanceledOnTouchOutside(false);

        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
