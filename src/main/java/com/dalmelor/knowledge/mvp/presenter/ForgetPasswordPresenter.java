/*
 * Resets a password in two steps. getCodeForgetPwd checks the phone and requests an SMS code.
 * setForgetPwd then checks the code and both password entries and posts them together with the
 * phone. Each step returns early with a toast at the first failed check, so no request is sent on
 * bad input. Requests go through RxUtils.rxBaseHelper and a BaseObserver that passes the result or
 * message to the view, with onError overridden to call mView.getError() in place of the base
 * handling.
 */
package com.dalmelor.knowledge.mvp.presenter;

import android.text.TextUtils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.UpdatePwdBean;
import com.dalmelor.knowledge.mvp.contract.ForgetPasswordContract;
import com.dalmelor.knowledge.utils.RxUtils;
import com.dalmelor.knowledge.utils.ValidationUtils;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {
    @Override
    public void getCodeForgetPwd() {
        String phone = mView.getPhone();

        // The empty check comes before the format check, so an empty or null phone gets the
        // enter-phone hint rather than check_phone, and isMobile never sees an empty value.
        if (TextUtils.isEmpty(phone)) {
            mView.showToast(getString(R.string.register_hint_phone));
            return;
        }

        if (!ValidationUtils.isMobile(phone)) {
            mView.showToast(getString(R.string.check_phone));
            return;
        }

        getApiService().sendCodeForgetPwd(phone)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The server's result string is passed to the view unchanged.
                        mView.sendCodeSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.sendCodeFail(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }

    @Override
    public void setForgetPwd() {
        // The phone is read from the view again, not kept from getCodeForgetPwd, and it is not
        // rechecked in this step.
        String phone = mView.getPhone();
        String code = mView.getCode();

        // Checks run in the order code, password, confirmation, match, and the first failure wins.
        // For example, an empty code with mismatched passwords shows only check_code.
        if (TextUtils.isEmpty(code)) {
            mView.showToast(getString(R.string.check_code));
            return;
        }

        String pwd = mView.getPwd();
        if (TextUtils.isEmpty(pwd)) {
            mView.showToast(getString(R.string.login_hint_password));
            return;
        }

        String pwdAgain = mView.getPwdAgain();

        if (TextUtils.isEmpty(pwdAgain)) {
            mView.showToast(getString(R.string.login_hint_password_again));
            return;
        }

        // Reached only when both entries are non-empty, so pwd is non-null here. A mismatch reuses
        // the confirmation hint: "abc1" against "abc2" shows the same toast as an empty
        // confirmation.
        if (!pwd.equals(pwdAgain)) {
            mView.showToast(getString(R.string.login_hint_password_again));
            return;
        }

        UpdatePwdBean bean = new UpdatePwdBean();
        bean.setMobile(phone);
        bean.setSmsCode(code);
        bean.setPassword(pwd);
        // Both the password and its confirmation are sent, after the local equality check has
        // passed.
        bean.setConfirmPassword(pwdAgain);

        getApiService().updatePwd(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.setSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.setFail(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }
}
