/*
 * Base presenter. It keeps the attached view and gives subclasses the shared API service and
 * string resources through the application instance.
 */
package com.dalmelor.knowledge.base;

import com.dalmelor.knowledge.http.ApiService;
import com.dalmelor.knowledge.http.HttpManager;

public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    /**
     * Asks the HttpManager singleton on each call; nothing is cached here.
     */
    protected ApiService getApiService() {
        return HttpManager.getInstance().getApiService();
    }

    protected String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
