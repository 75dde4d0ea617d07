/*
 * Base activity for the MVP screens. onCreate inflates the layout, binds views, creates and
 * attaches the presenter, and then runs the subclass hooks in the order toolbar, view, data.
 */
package com.dalmelor.knowledge.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseContract.View {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the fields ButterKnife fills come from the
        // layout just inflated.
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = createPresenter();
        // createPresenter may return null for a screen without a presenter; mPresenter then stays
        // null and nothing is attached.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initToolbar();
        // initView runs before initData, so data loading can rely on views that are already bound
        // and set up.
        initView(savedInstanceState);
        initData();
    }

    protected void initToolbar() {
    }

    /**
     * Returns the text trimmed at both ends, so an all-blank field yields an empty string.
     */
    protected String getXString(TextView view) {
        return view.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * No-op by default; the loading, hiding and logout hooks do nothing unless a screen overrides
     * them.
     */
    @Override
    public void showLoading(String msg, boolean flag) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLogoutView() {
    }
}
