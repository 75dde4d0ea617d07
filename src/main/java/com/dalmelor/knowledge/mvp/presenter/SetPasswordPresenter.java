/*
 * Resets a password with an SMS code, and requests that code. updatePwd packs the phone, code,
 * password and repeated password held by the view into an UpdatePwdBean and posts it.
 * getCodeSetPwd asks the server to send the SMS and takes no input from the view. Both report back
 * through view callbacks, with the result on success or the msg on failure.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.UpdatePwdBean;
import com.dalmelor.knowledge.mvp.contract.SetPassWordContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class SetPasswordPresenter extends BasePresenter<SetPassWordContract.View> implements SetPassWordContract.Presenter {

    @Override
    public void updatePwd() {
        // A new bean is built on every call, and all four values are read from the view at call
        // time. Nothing here checks that the two passwords match or that the fields are non-empty,
        // so any such check falls to the view or the server.
        UpdatePwdBean updatePwdBean=new UpdatePwdBean();
        updatePwdBean.setMobile(mView.getPhone());
        updatePwdBean.setSmsCode(mView.getCode());
        updatePwdBean.setPassword(mView.getPassword());
        updatePwdBean.setConfirmPassword(mView.getPasswordAgain());

        getApiService().updatePwd(updatePwdBean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.updateSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        mView.updateFail(response.getMsg());
                    }
                });
    }

    /**
     * Takes no argument, so which number the SMS goes to is decided outside this presenter.
     */
    @Override
    public void getCodeSetPwd() {
        getApiService().getSetPaySms()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.getSmsSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getSmsFail(stringBaseResponse.getMsg());
                    }
                });
    }
}
