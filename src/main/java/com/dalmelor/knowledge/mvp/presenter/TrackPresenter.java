/*
 * Each method starts one API call, runs it through RxUtils.rxBaseHelper with the view, and
 * forwards either the result or the server message to the matching pair of view callbacks. The
 * seven calls share no state and may be made in any order; only getStepAll reads input from the
 * view. Every onFail runs BaseObserver's own failure handling first, and only userInfo also passes
 * the response code on.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.ShareStep;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserSsportStep;
import com.dalmelor.knowledge.mvp.contract.TrackContract;
import com.dalmelor.knowledge.utils.RxUtils;

/**
 * Presenter for the step track and share poster screen.
 */
public class TrackPresenter extends BasePresenter<TrackContract.View> implements TrackContract.Presenter {

    @Override
    public void getUserSsportStep() {
        // Fetches the user's sport step record. The BaseObserver built with mView sorts each
        // response into onSuccess or onFail, and the result goes to the view without checks.
        getApiService().getUsrSportStep()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<UserSsportStep>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<UserSsportStep> response) {
                        mView.getUserSsportStepSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<UserSsportStep> response) {
                        // super.onFail keeps the shared base failure handling; the view callback
                        // only adds the screen-specific reaction.
                        super.onFail(response);
                        mView.getUserSsportStepFail(response.getMsg());
                    }
                });
    }

    /**
     * Asks for the server's date.
     */
    @Override
    public void getData() {
        getApiService().getDate()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The date arrives as a plain String and is handed to the view unparsed.
                        mView.getDataSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getDataFail(response.getMsg());
                    }
                });
    }

    @Override
    public void getMonth() {
        // The month also comes back as an unparsed String.
        getApiService().getMonth()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.getMonthSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getMonthFail(response.getMsg());
                    }
                });
    }

    /**
     * Sends whatever month the view's getMonth() returns at call time.
     */
    @Override
    public void getStepAll() {
        getApiService().getStepNumAll(mView.getMonth())
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<StepAllBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<StepAllBean> response) {
                        // The StepAllBean for that month goes straight to the view.
                        mView.getStepAllSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<StepAllBean> response) {
                        super.onFail(response);
                        mView.getStepAllFail(response.getMsg());
                    }
                });
    }

    @Override
    public void getShare() {
        // Loads the share poster configuration, using the same success and failure split as the
        // other calls.
        getApiService().getShareConfig()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<ShareStep>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<ShareStep> response) {
                        mView.getShareSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<ShareStep> response) {
                        // Base handling runs first, then the view's share-specific failure
                        // callback.
                        super.onFail(response);
                        mView.getShareFail(response.getMsg());
                    }
                });
    }

    /**
     * Claims the share reward; the server grants it once a day.
     */
    @Override
    public void getReward() {
        getApiService().getRewards()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The success payload is a String message from the server, not a reward
                        // object.
                        mView.getRewardSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getRewardFail(response.getMsg());
                    }
                });
    }

    @Override
    public void userInfo() {
        // Loads the user profile.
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
                        // Unlike the other six failures, this one also hands the response code to
                        // the view.
                        mView.getUserInfoFail(response.getMsg(), response.getCode());
                    }
                });
    }
}
