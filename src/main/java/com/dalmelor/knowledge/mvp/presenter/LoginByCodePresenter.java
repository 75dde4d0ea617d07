/*
 * Handles SMS-code login. sendCodeLogin checks the phone and requests a code, loginByCode sends
 * phone and code and saves the returned token, and isRight makes a separate request whose string
 * result goes to the view. Both sendCodeLogin and loginByCode read the phone from the view at call
 * time, so loginByCode uses whatever the field holds then. Before sending, phone and code are each
 * passed through MD5Utils.StringToBase64 twice. Every request uses RxUtils.rxBaseHelper and a
 * BaseObserver whose onFail runs the base handling before the view gets the message.
 */
package com.dalmelor.knowledge.mvp.presenter;

import android.text.TextUtils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.bean.LoginByCodeBean;
import com.dalmelor.knowledge.mvp.contract.LoginByCodeContract;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.RxUtils;
import com.dalmelor.knowledge.utils.ValidationUtils;
import com.dalmelor.knowledge.utils.XUtils;

public class LoginByCodePresenter extends BasePresenter<LoginByCodeContract.View> implements LoginByCodeContract.Presenter {
    @Override
    public void sendCodeLogin() {
        String phone = mView.getPhone();
        // The emptiness check runs before isMobile, so an empty or null phone gets the enter-phone
        // hint rather than check_phone.
        if (TextUtils.isEmpty(phone)) {
            mView.showToast(getString(R.string.register_hint_phone));
            return;
        }

        if (!ValidationUtils.isMobile(phone)) {
            mView.showToast(getString(R.string.check_phone));
            return;
        }

        getApiService().sendCodeLogin(phone)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.sendCodeSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.sendCodeFail(response.getMsg());
                    }
                });
    }

    @Override
    public void loginByCode() {
        // The phone is not rechecked in this step. Only the code must be non-empty.
        String phone = mView.getPhone();
        String loginCode = mView.getLoginCode();
        if (TextUtils.isEmpty(loginCode)) {
            mView.showToast(getString(R.string.register_hint_phone_code));
            return;
        }

        LoginByCodeBean bean = new LoginByCodeBean();
        // Each value goes through StringToBase64 twice, with the inner result fed to the outer
        // call. The server therefore receives the twice-converted strings, not the raw input.
        bean.setMobile(MD5Utils.StringToBase64(MD5Utils.StringToBase64(phone)));
        bean.setSmsCode(MD5Utils.StringToBase64(MD5Utils.StringToBase64(loginCode)));

        getApiService().loginCode(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<LoginBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<LoginBean> response) {
                        // The token is saved under the "token" key before the view is told of
                        // success, so anything loginCodeSuccess triggers can already read it.
                        XUtils.setSP("token", response.getResult().getToken());
                        mView.loginCodeSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<LoginBean> response) {
                        super.onFail(response);
                        // Only the message reaches the view; the response code is not forwarded.
                        mView.loginCodeFail(response.getMsg());
                    }
                });
    }

    @Override
    public void isRight() {
        // Takes no input and stores nothing. The string result is passed to the view unchanged.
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
