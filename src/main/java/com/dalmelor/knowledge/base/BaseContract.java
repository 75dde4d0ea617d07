/*
 * Pairs a screen with its presenter: attachView hands the view over, and the presenter then drives
 * loading, toast and logout display through it.
 */
package com.dalmelor.knowledge.base;

public interface BaseContract {
    interface View {
        void showLoading(String msg, boolean flag);

        void hideLoading();

        void showLogoutView();

        void showToast(String msg);
    }

    interface Presenter<V extends BaseContract.View> {
        void attachView(V view);
    }
}
