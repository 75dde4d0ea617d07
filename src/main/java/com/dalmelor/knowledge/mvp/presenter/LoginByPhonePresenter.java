/*
 * Logs in with an access token taken from the view, and queries the same isRight endpoint as the
 * other login presenters. Each call goes through RxUtils.rxBaseHelper and a BaseObserver, and
 * reports either the result or, after the base onFail, the failure message to the view.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.bean.UserOneClickLoginDto;
import com.dalmelor.knowledge.mvp.contract.LoginByPhoneContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class LoginByPhonePresenter extends BasePresenter<LoginByPhoneContract.View> implements LoginByPhoneContract.Presenter {
    @Override
    public void loginByPhone() {
        UserOneClickLoginDto dto = new UserOneClickLoginDto();
        // The token is sent as the view returns it, with no empty check and no StringToBase64
        // step.
        dto.setAccessToken(mView.getToken());

        getApiService().loginByPhone(dto)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<LoginBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<LoginBean> response) {
                        // Unlike the code and password logins, no token is saved to XUtils here.
                        // The LoginBean goes to the view untouched.
                        mView.loginByPhoneSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<LoginBean> response) {
                        super.onFail(response);
                        mView.loginByPhoneFail(response.getMsg());
                    }
                });
    }

    @Override
    public void isRight() {
        // Same request and callbacks as isRight in the other login presenters.
        getApiService().getIsRight()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.getIsRightSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getIsRightFail(response.getMsg());
                    }
                });
    }
}
