/*
 * Base fragment for the MVP screens. onCreateView inflates and binds the layout, attaches the
 * presenter, runs the view and data hooks, and only then returns the view. onDestroyView drops any
 * EventBus registration the fragment left behind.
 */
package com.dalmelor.knowledge.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseContract.View {

    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds against the inflated view, since a fragment has no content view of its own to
        // search.
        ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Both hooks run inside onCreateView, before the view is returned and attached to the
        // screen.
        initView(savedInstanceState);
        initData();
        return view;
    }

    /**
     * The fragments that register with EventBus never unregister themselves.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check lets fragments that never registered skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showToast(String msg) {
        // requireContext needs the fragment to be attached; a toast sent after detaching throws
        // IllegalStateException.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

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
