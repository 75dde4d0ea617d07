/*
 * Loads step data for a monthly view. getMonth asks the server for a month value and hands the
 * String to getMonthSuccess. getStepAll sends the month the view currently reports and hands back
 * a StepAllBean. The presenter keeps nothing between calls, so a month returned to getMonthSuccess
 * reaches getStepAll only if the view stores it and returns it from its own getMonth().
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.mvp.contract.ShowStepContract;
import com.dalmelor.knowledge.utils.RxUtils;

public class ShowStepPresenter extends BasePresenter<ShowStepContract.View> implements ShowStepContract.Presenter {

    /**
     * The month argument comes from the view at call time. Whatever the view's getMonth() returns,
     * including an empty value before any month is set, is sent unchanged.
     */
    @Override
    public void getStepAll() {
        mView.getMonth();
        getApiService().getStepNumAll(mView.getMonth())
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<StepAllBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<StepAllBean> stringBaseResponse) {
                        mView.getStepAllSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<StepAllBean> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getStepAllFail(stringBaseResponse.getMsg());
                    }
                });
    }

    @Override
    public void getMonth() {
        getApiService().getMonth()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.getMonthSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getMonthFail(stringBaseResponse.getMsg());
                    }
                });
    }
}
