/*
 * Checks and submits a contact message, and loads a QQ number and the user's info, each as one API
 * request whose outcome goes back to the view. sendOptions reads name, phone and message text from
 * the view and stops with a toast at the first empty one, so a request is built only when all
 * three are filled. All three requests follow one pattern: the API observable is composed with
 * RxUtils.rxBaseHelper bound to the view and subscribed with a BaseObserver. Its onSuccess passes
 * getResult() on, and its onFail runs the base handling first, then hands message and code to the
 * view.
 */
package com.dalmelor.knowledge.mvp.presenter;

import android.text.TextUtils;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.SendOptionsBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.mvp.contract.ContactUsContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class ContactUsPresenter extends BasePresenter<ContactUsContract.View> implements ContactUsContract.Presenter {
    @Override
    public void sendOptions() {
        String name = mView.getName();
        String phone = mView.getPhone();
        String options = mView.getOptions();

        // TextUtils.isEmpty treats null and "" alike. Checks run in the order name, phone,
        // message, and the first failure wins: with name and phone both empty, only
        // send_you_name_null is shown.
        if (TextUtils.isEmpty(name)) {
            mView.showToast(getString(R.string.send_you_name_null));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            mView.showToast(getString(R.string.send_you_phone_null));
            return;
        }

        if (TextUtils.isEmpty(options)) {
            mView.showToast(getString(R.string.send_you_options_null));
            return;
        }

        SendOptionsBean bean = new SendOptionsBean();
        // The channel is a fixed value. The other three fields are copied from the view unchanged.
        bean.setChannel("2");
        bean.setContent(options);
        bean.setName(name);
        bean.setPhoneNumber(phone);

        getApiService().updateMessage(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.sendOptionsSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        // The base failure handling runs before the view's callback, which
                        // receives the response code as well as the message.
                        super.onFail(response);
                        mView.sendOptionsFail(response.getMsg(), response.getCode());
                    }
                });
    }

    @Override
    public void getQq() {
        // Reads nothing from the view. The request carries no arguments.
        getApiService().getQqNum()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.getQqSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getQqFail(response.getMsg(), response.getCode());
                    }
                });
    }

    @Override
    public void userInfo() {
        // Same flow as userInfo in HealthPresenter and MainPresenter: the view gets the UserInfo
        // result, or the message and code.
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
