/*
 * Backs a settings screen with three independent server calls: loading the user profile, logging
 * out, and uploading a step count. Each one passes getResult() to a view success callback. On
 * failure each runs the base onFail, then passes the msg to a fail callback, plus the code in the
 * profile case. The step upload reads the step value and its creation time from the view at call
 * time, so the view must have both ready before saveStep is invoked.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.SaveStepBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.mvp.contract.SetContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class SetPresenter extends BasePresenter<SetContract.View> implements SetContract.Presenter{

    @Override
    public void userInfo() {
        getApiService().getUserInfo()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<UserInfo>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> stringBaseResponse) {
                        mView.getUserInfoSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserInfo> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        // The code is passed along with the msg, so the view receives the server's
                        // code for a failed profile load.
                        mView.getUserInfoFail(stringBaseResponse.getMsg(), stringBaseResponse.getCode());
                    }
                });
    }

    @Override
    public void logout() {
        getApiService().logout()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.logoutSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.logoutFail(stringBaseResponse.getMsg());
                    }
                });

    }

    /**
     * Builds a new SaveStepBean for each call. Step and createTime are copied straight from the
     * view's getters with no conversion here, and the server's String reply goes to
     * saveStepSuccess.
     */
    @Override
    public void saveStep() {
        SaveStepBean saveStepBean=new SaveStepBean();
        saveStepBean.setStep(mView.getStep());
        saveStepBean.setCreateTime(mView.getCreateTime());
        getApiService().saveStep(saveStepBean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.saveStepSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.saveStepFail(stringBaseResponse.getMsg());
                    }
                });

    }
}
