/*
 * Handles logout for a profile screen. It sends the logout request through getApiService(),
 * composed with RxUtils.rxBaseHelper(mView). On success it forwards the server's String result to
 * logoutSuccess; on failure it runs the base handling and then passes the msg to logoutFail.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.mvp.contract.MyContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {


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

}
