/*
 * Drives a membership and payment screen by sending server requests and routing each answer back
 * to the attached view. Every public method has the same shape. It takes an observable from
 * getApiService() and composes it with RxUtils.rxBaseHelper(mView). It then subscribes a
 * BaseObserver whose onSuccess hands getResult() to a view success callback, while onFail runs the
 * base failure handling and then hands getMsg() to the matching fail callback. The presenter
 * declares no fields of its own. Inputs such as the selected plan id and the order number are read
 * from the view when a method is called, so the view must already hold them.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.Member;
import com.dalmelor.knowledge.bean.PayStatus;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.WxPayBean;
import com.dalmelor.knowledge.bean.ZfbBean;
import com.dalmelor.knowledge.mvp.contract.MemberContract;
import com.dalmelor.knowledge.utils.RxUtils;

import java.util.List;

public class MemberPresenter extends BasePresenter<MemberContract.View> implements MemberContract.Presenter {

    /**
     * Loads the list of membership plans. The List from getResult() goes to the view as received,
     * with no null or empty check here, so the view must handle both cases.
     */
    @Override
    public void getMemberList() {
        getApiService().getMemberList()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<List<Member>>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<List<Member>> stringBaseResponse) {
                        // getResult() is forwarded unchanged, so a null result from the server
                        // reaches getMemberListSuccess as null.
                        mView.getMemberListSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<List<Member>> stringBaseResponse) {
                        // The base observer's failure handling runs first, and only then does the
                        // screen-specific callback receive the msg.
                        super.onFail(stringBaseResponse);
                        mView.getMemberListFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Requests Wx pre-pay data for the plan id the view reports. The id is read once into a local
     * before the request is built, so changing it in the view afterwards does not affect this
     * call.
     */
    @Override
    public void getWxPayPre() {
        String meallId=mView.getMeallId();
        getApiService().getOrderInfoWx(meallId)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<WxPayBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<WxPayBean> stringBaseResponse) {
                        mView.getWxPayPreSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<WxPayBean> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getWxPayPreFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Same flow as getWxPayPre, but against the Zfb pre-pay endpoint. Here the plan id is read
     * inline while the request is built.
     */
    @Override
    public void getPayZfb() {
        getApiService().payZfbPre(mView.getMeallId())
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<ZfbBean>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<ZfbBean> stringBaseResponse) {
                        mView.getPayZfbSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<ZfbBean> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getPayZfbFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Sends the order number the view holds to the Zfb completion endpoint. The server's String
     * reply or its msg comes back through getPayZfbResultSuccess or getPayZfbResultFail.
     */
    @Override
    public void getPayZfbSuccess() {
        mView.getOrderNo();
        getApiService().payZfbSuccess(mView.getOrderNo())
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                        mView.getPayZfbResultSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getPayZfbResultFail(stringBaseResponse.getMsg());
                    }
                });
    }

    /**
     * Fetches the current user's profile. On failure both msg and code are forwarded, unlike the
     * other fail callbacks in this presenter, which get msg only.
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

    /**
     * Asks for payment status records without reading anything from the view. The whole
     * List<PayStatus> result is passed on, and interpreting it is left to the view.
     */
    @Override
    public void getPayStatus() {
        getApiService().payStatusSuccess()
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<List<PayStatus>>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<List<PayStatus>> stringBaseResponse) {
                        mView.getPayStatusSuccess(stringBaseResponse.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<List<PayStatus>> stringBaseResponse) {
                        super.onFail(stringBaseResponse);
                        mView.getPayStatusFail(stringBaseResponse.getMsg());
                    }
                });

    }

}
