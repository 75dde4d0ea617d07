/*
 * Handles account deletion in two calls: sendCode asks the server for a verification code, and
 * destroyUser submits a reason, an SMS code and a type read from the view. destroyUser sends
 * whatever code the view holds when it is called; nothing here checks that sendCode ran first.
 * Server-side failures go through the base onFail and then reach the view as the message only.
 * Thrown errors reach onError, which is overridden to call mView.getError() without the base
 * onError.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.UserLogoutDto;
import com.dalmelor.knowledge.mvp.contract.DestroyContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class DestroyPresenter extends BasePresenter<DestroyContract.View> implements DestroyContract.Presenter {
    @Override
    public void sendCode() {
        getApiService().destroySendCode()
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

                    // Replaces the base error handling entirely. super.onError is not called, so
                    // mView.getError() is the only reaction to a thrown error.
                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }

    @Override
    public void destroyUser() {
        // The DTO is filled from three view getters at call time, so it reflects the view's state
        // at the moment destroyUser is invoked.
        UserLogoutDto dto = new UserLogoutDto();
        dto.setReason(mView.getReason());
        dto.setSmsCode(mView.getSmsCode());
        dto.setType(mView.getType());

        getApiService().destroyUser(dto)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.destroyUserSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        // Only the message is forwarded; the response code is not passed on,
                        // unlike in ContactUsPresenter.
                        mView.destroyUserFail(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }
}
