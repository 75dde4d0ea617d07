/*
 * Drives the start-up screen. It fetches start-up ads, logs an ad action, sends a step-delete
 * request, fetches the server date, saves a step count, reads step info and loads the user
 * profile. Every method wraps an API observable with RxUtils.rxBaseHelper(mView) and subscribes a
 * BaseObserver. On success that observer forwards getResult(); on failure it runs the base onFail
 * and then passes the msg, plus the code for the action log and the profile. Action, id, client,
 * step and create time are read from the view when a call is made. No method here starts another,
 * so the view sets the order of calls.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.SaveStepBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserStepInfo;
import com.dalmelor.knowledge.bean.UserStepIsEmptyVo;
import com.dalmelor.knowledge.mvp.contract.SplashContract;
import com.dalmelor.knowledge.utils.RxUtils;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    /**
     * Requests ads with two fixed arguments, "5" and "2". The list result goes to getAdsSuccess
     * without a null or empty check.
     */
    @Override
    public void selectAllAdvertising() {
        getApiService().getAllAd("5","2")
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<List<AdverBean>>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<List<AdverBean>> listBaseResponse) {
                        mView.getAdsSuccess(listBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<List<AdverBean>> listBaseResponse) {
                        super.onFail(listBaseResponse);
                        mView.getAdsFail(listBaseResponse.getMsg());
                    }

                    // Runs the base onError, then reports a fixed literal message through
                    // getAdsFail. The view thus gets the same fail callback for transport errors
                    // as for server failures, but without the server's msg.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getAdsFail("网络链接失败");
                    }
                });
    }

    /**
     * Action, id and client all come from the view, and on failure both msg and code go to
     * getActionFail. There is no onError override here, so transport errors get only the base
     * observer's handling.
     */
    @Override
    public void collectAction() {
        String action = mView.getAction();
        String id = mView.getId();
        String client = mView.getClient();
        getApiService().collectionAction(action,id,client)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<NullBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<NullBean> nullBeanBaseResponse) {
                        mView.getActionSuccess(nullBeanBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<NullBean> nullBeanBaseResponse) {
                        super.onFail(nullBeanBaseResponse);
                        mView.getActionFail(nullBeanBaseResponse.getMsg(), nullBeanBaseResponse.getCode());
                    }
                });
    }

    /**
     * Sends the step-delete request with no arguments. The reply comes back as a UserStepIsEmptyVo
     * for deleteStepSuccess.
     */
    @Override
    public void deleteStep() {
        getApiService().deleteStep()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<UserStepIsEmptyVo>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserStepIsEmptyVo> stringBaseResponse) {
                        mView.deleteStepSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserStepIsEmptyVo> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.deleteStepFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Asks the server for a date String, which the view receives unparsed.
     */
    @Override
    public void getDate() {
        getApiService().getDate()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.getDateSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getDateFail(stringBaseResponse.getMsg());
                    }
                });

    }

    /**
     * The same request as SetPresenter.saveStep: a new SaveStepBean filled at call time from the
     * view's step and create time.
     */
    @Override
    public void saveStep() {
        SaveStepBean saveStepBean = new SaveStepBean();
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

    /**
     * Reads the user's stored step info. A failure passes only the msg to the view.
     */
    @Override
    public void getUserStepInfo() {
        getApiService().getUserStepInfo()
                .compose(RxUtils.rxBaseHelper(mView))

                .subscribe(new BaseObserver<BaseResponse<UserStepInfo>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserStepInfo> userStepInfoBaseResponse) {
                        mView.getUserStepInfoSuccess(userStepInfoBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserStepInfo> userStepInfoBaseResponse) {
                        super.onFail(userStepInfoBaseResponse);
                        mView.getUserStepInfoFail(userStepInfoBaseResponse.getMsg());
                    }
                });
    }

    /**
     * The same profile load as in MemberPresenter and SetPresenter, with both msg and code passed
     * on failure.
     */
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
                        mView.getUserInfoFail(stringBaseResponse.getMsg(), stringBaseResponse.getCode());
                    }
                });
    }
}
