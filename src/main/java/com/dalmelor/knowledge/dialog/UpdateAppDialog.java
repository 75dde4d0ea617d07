package com.dalmelor.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalmelor.knowledge.R;

/**
 * New-version popup with the update notes. Both buttons go to the listener. When isForceUpdate is
 * "1" the close button is hidden and Back does not cancel, so the only way on is to update.
 */
public class UpdateAppDialog extends Dialog {

    public OnClickBottomListener onClickBottomListener;
    private String mContent;
    private String mIsForceUpdate;

    public UpdateAppDialog(Context context, String content, String isForceUpdate) {
        super(context, R.style.CustomDialog);
        mContent = content;
        mIsForceUpdate = isForceUpdate;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_app);
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_update = findViewById(R.id.tv_update);
        TextView tv_close = findViewById(R.id.tv_close);

        tv_content.setText(mContent);
        // Long notes scroll inside the text view (maxHeight in the layout).
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        boolean force = "1".equals(mIsForceUpdate);
        setCancelable(!force);
        tv_close.setVisibility(force ? View.GONE : View.VISIBLE);

        // Neither button dismisses by itself; the listener decides.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomListener.onContinueClick();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomListener.onCloseClick();
            }
        });
    }

    public interface OnClickBottomListener {
        void onContinueClick();

        void onCloseClick();
    }

    public UpdateAppDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
