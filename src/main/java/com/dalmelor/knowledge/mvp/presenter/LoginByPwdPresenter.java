/*
 * Logs in with a user name and password, and queries the isRight endpoint, each as one request
 * whose outcome goes to the view. login passes both values through MD5Utils.StringToBase64 twice
 * and sends them as mobile and password. On success it saves the returned token before notifying
 * the view. Failures run the base onFail first, then pass only the message on.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.bean.LoginByUserNameBean;
import com.dalmelor.knowledge.mvp.contract.LoginByPwdContract;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.RxUtils;
import com.dalmelor.knowledge.utils.XUtils;

public class LoginByPwdPresenter extends BasePresenter<LoginByPwdContract.View> implements LoginByPwdContract.Presenter {
    @Override
    public void login() {
        // Both values are read at call time and sent without checks in this method. Any rejection
        // comes back through onFail.
        String userName = mView.getUserName();
        String password = mView.getPassword();

        LoginByUserNameBean bean = new LoginByUserNameBean();
        // Each value is converted twice, the inner StringToBase64 result being the input of the
        // outer call.
        bean.setPassword(MD5Utils.StringToBase64(MD5Utils.StringToBase64(password)));
        // The user name fills the mobile field of the bean.
        bean.setMobile(MD5Utils.StringToBase64(MD5Utils.StringToBase64(userName)));

        getApiService().loginUserName(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<LoginBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<LoginBean> response) {
                        // Saved under "token" first, as in LoginByCodePresenter, so the key is
                        // already set when loginSuccess runs.
                        XUtils.setSP("token", response.getResult().getToken());
                        mView.loginSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<LoginBean> response) {
                        super.onFail(response);
                        mView.loginFail(response.getMsg());
                    }
                });
    }

    @Override
    public void isRight() {
        // Same request and callbacks as isRight in LoginByCodePresenter and LoginByPhonePresenter.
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
