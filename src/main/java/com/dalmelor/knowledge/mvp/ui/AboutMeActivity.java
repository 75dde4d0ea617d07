/*
 * Screen that fills two text views once, in initView: the application label from the package
 * manager, and the installed version name prefixed with 当前版本. The back row closes the activity.
 * The presenter is created, but initData asks it for nothing.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.mvp.contract.AboutMeContract;
import com.dalmelor.knowledge.mvp.presenter.AboutMePresenter;

/**
 * 关于我们: the app's name and version.
 */
public class AboutMeActivity extends BaseMvpActivity<AboutMePresenter> implements AboutMeContract.View, View.OnClickListener {

    @Override
    protected AboutMePresenter createPresenter() {
        return new AboutMePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the lookup throws NameNotFoundException, the version view keeps its layout text and
        // the trace is only printed.
        try {
            tv_version.setText("当前版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so no other id is expected here.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
