/*
 * Serves a sign-in screen: daily sign-in, sign-in history, consecutive-day count, video reward,
 * action logging, member display and the first sign-in reminder. Each method subscribes a
 * BaseObserver to an API call wrapped by RxUtils.rxBaseHelper(mView). Five of them also override
 * onError, so transport errors reach a view callback. Those overrides differ: signIn passes the
 * throwable's message, getSignDate substitutes a timeout string with code 0, and the rest call
 * getError() with no detail. Inputs such as sign source, days and ad id are read from the view
 * when each call is made.
 */
package com.dalmelor.knowledge.mvp.presenter;

import android.util.Log;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.MemberShow;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.SignBean;
import com.dalmelor.knowledge.bean.SignRemindBean;
import com.dalmelor.knowledge.bean.SignSingleBean;
import com.dalmelor.knowledge.mvp.contract.SignInContract;
import com.dalmelor.knowledge.utils.RxUtils;

import java.util.List;

public class SignInPresenter extends BasePresenter<SignInContract.View> implements SignInContract.Presenter {

    /**
     * Signs the user in for the source the view names. The SignSingleBean result goes to
     * signSuccess.
     */
    @Override
    public void signIn() {
        getApiService().signInByUser(mView.getSignSource())
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<SignSingleBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<SignSingleBean> response) {
                        mView.signSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<SignSingleBean> response) {
                        super.onFail(response);
                        mView.signFail(response.getMsg());
                    }

                    // Replaces the base onError without calling it, so the only reaction to a
                    // failed request is getSignError. Throwable.getMessage() can be null, so the
                    // view may receive null here.
                    @Override
                    public void onError(Throwable e) {
                        mView.getSignError(e.getMessage());
                    }
                });
    }

    /**
     * Loads the user's sign-in record. Server-side failures pass both msg and code to getSignFail.
     */
    @Override
    public void getSignDate() {
        getApiService().getSignDataByUser()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<SignBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<SignBean> response) {
                        mView.getSignSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<SignBean> response) {
                        super.onFail(response);
                        mView.getSignFail(response.getMsg(), response.getCode());
                    }

                    // Calls the base onError first, then reuses getSignFail with the
                    // http_error_time_out string from app resources and code 0 instead of a server
                    // code. As a result, any transport error, timeout or not, shows that message.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getSignFail(App.getInstance().getString(R.string.http_error_time_out), 0);
                    }
                });
    }

    /**
     * Sends the day value the view holds, as a String, and returns the server's String answer to
     * getContinueDaysSuccess.
     */
    @Override
    public void getContinueDays() {
        String days = mView.getDays();
        getApiService().getContinueDaysByUser(days)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.getContinueDaysSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getContinueDaysFail(response.getMsg());
                    }

                    // Transport errors skip the base onError and only trigger getError(), with no
                    // detail. getLookVideo and collectAction below handle errors the same way.
                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }

    @Override
    public void getLookVideo() {
        getApiService().getLookVideo()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.getLookVideoSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.getLookVideoFail(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }

    /**
     * Logs a user action against an ad id taken from the view. The third argument is fixed to "2"
     * here, whereas SplashPresenter reads it from its view.
     */
    @Override
    public void collectAction() {
        String action = mView.getActive();
        String id = mView.getadNo();
        Log.e("---------------行为检测",action);
        getApiService().collectionAction(action, id, "2")
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<NullBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<NullBean> stringBaseResponse) {
                        mView.getcollectSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<NullBean> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getcollectFail(stringBaseResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getError();
                    }
                });
    }


    /**
     * Has no onError override, so transport errors get only the base observer's handling and no
     * callback from this presenter. getSignMember and getSignRemind below are the same.
     */
    @Override
    public void getMemberShow() {
        getApiService().getMemberShow()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<MemberShow>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<MemberShow> stringBaseResponse) {
                        mView.getMemberShowSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<MemberShow> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getMemberShowFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Same shape as getMemberShow, but the result is a String.
     */
    @Override
    public void getSignMember() {
        getApiService().getSignMember()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.getSignMemberSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getSignMemberFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * The first reminder of task type "1"; an answer without any shows its msg.
     */
    @Override
    public void getSignRemind() {
        getApiService().getSignRemind("1")
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<List<SignRemindBean>>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<List<SignRemindBean>> response) {
                        // Null is tested before isEmpty() so the check cannot throw. Both cases go
                        // through this observer's own onFail, so the base failure handling and
                        // getSignRemindFail run even though the request itself succeeded. Example:
                        // a result of [r1, r2] sends only r1 to getSignRemindSuccess.
                        if (response.getResult() == null || response.getResult().isEmpty()) {
                            onFail(response);
                        } else {
                            mView.getSignRemindSuccess(response.getResult().get(0));
                        }
                    }

                    @Override
                    protected void onFail(BaseResponse<List<SignRemindBean>> response) {
                        super.onFail(response);
                        mView.getSignRemindFail(response.getMsg());
                    }
                });
    }
}
