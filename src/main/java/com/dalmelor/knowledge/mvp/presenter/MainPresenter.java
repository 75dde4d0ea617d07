/*
 * Fetches the app version, logs out and loads user info, each as an independent request that reads
 * nothing from the view. Every call composes the API observable with RxUtils.rxBaseHelper bound to
 * the view and subscribes a BaseObserver. Its onSuccess passes getResult() on, and its onFail runs
 * the base handling first, then reports to the view. Version and user-info failures carry both
 * message and code, while a logout failure carries only the message.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.AppVersion;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.mvp.contract.MainContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    @Override
    public void getAppVersion() {
        getApiService().getAppVersion()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<AppVersion>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<AppVersion> response) {
                        // The AppVersion result is passed to the view as returned; any comparison
                        // with the installed version is not done here.
                        mView.getAppVersionSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<AppVersion> response) {
                        super.onFail(response);
                        // The response code goes to the view along with the message.
                        mView.getAppVersionFail(response.getMsg(), response.getCode());
                    }
                });
    }

    @Override
    public void logout() {
        // No local state, such as the token that the login presenters save, is touched here. Only
        // the result reaches the view.
        getApiService().logout()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.logoutSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        // Only the message is forwarded, unlike the other two failures in this
                        // presenter.
                        mView.logoutFail(response.getMsg());
                    }
                });
    }

    @Override
    public void userInfo() {
        // Same flow as userInfo in HealthPresenter and ContactUsPresenter.
        getApiService().getUserInfo()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<UserInfo>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> response) {
                        mView.getUserInfoSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserInfo> response) {
                        super.onFail(response);
                        mView.getUserInfoFail(response.getMsg(), response.getCode());
                    }
                });
    }
}
