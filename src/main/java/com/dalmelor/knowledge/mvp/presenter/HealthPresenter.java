/*
 * Loads the current user's info in one API request through RxUtils.rxBaseHelper and a
 * BaseObserver. The view receives the UserInfo result, or the message and code after the base
 * onFail has run.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.mvp.contract.HealthContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class HealthPresenter extends BasePresenter<HealthContract.View> implements HealthContract.Presenter {
    @Override
    public void userInfo() {
        getApiService().getUserInfo()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<UserInfo>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> response) {
                        // The UserInfo result goes to the view as returned.
                        mView.getUserInfoSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserInfo> response) {
                        // Base failure handling runs first; the view then gets the message and
                        // code.
                        super.onFail(response);
                        mView.getUserInfoFail(response.getMsg(), response.getCode());
                    }
                });
    }
}
