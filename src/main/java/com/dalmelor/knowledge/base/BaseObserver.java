package com.dalmelor.knowledge.base;

import com.dalmelor.knowledge.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits an answer by its code: 200 goes to onSuccess, any other code to onFail; a failed request
 * goes to onError.
 */
public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {

    private final BaseContract.View view;

    public BaseObserver(BaseContract.View view) {
        this.view = view;
    }

    protected abstract void onSuccess(T response);

    /**
     * Shows the server's msg; a request without a valid login also gets the view's logout handling.
     */
    protected void onFail(T response) {
        view.showToast(response.getMsg());
        if (response.getCode() == BaseResponse.NOT_LOGGED_IN) {
            view.showLogoutView();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t.getCode() == BaseResponse.SUCCESS) {
            onSuccess(t);
        } else {
            onFail(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        view.hideLoading();
        view.showToast(App.getInstance().getString(R.string.http_error_time_out));
    }

    @Override
    public void onComplete() {
    }
}
