/*
 * Declares the view and presenter for a membership purchase flow, which covers listing members,
 * starting a Zfb or WxPay payment, querying payment status, reporting a Zfb result and loading
 * user info. The view supplies the selected id and an order number as strings. Payment starts
 * return a ZfbBean or WxPayBean, and status queries return a list of PayStatus.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.Member;
import com.dalmelor.knowledge.bean.PayStatus;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.WxPayBean;
import com.dalmelor.knowledge.bean.ZfbBean;

import java.util.List;

public interface MemberContract {
    interface View extends BaseContract.View{
        void getMemberListSuccess(List<Member> data);
        void getMemberListFail(String msg);
        String getMeallId();
        void getPayZfbSuccess(ZfbBean zfbBean);
        void getPayZfbFail(String msg);
        void getWxPayPreSuccess(WxPayBean wxPayBean);
        void getWxPayPreFail(String msg);
        void getPayStatusSuccess(List<PayStatus> payStatus);
        void getPayStatusFail(String msg);
        void getPayZfbResultSuccess(String msg);
        void getPayZfbResultFail(String msg);
        void getUserInfoSuccess(UserInfo user);
        /**
         * Only this failure callback in the view carries an int error code besides the message.
         */
        void getUserInfoFail(String msg,int errorCode);
        String getOrderNo();
    }
    interface Presenter extends BaseContract.Presenter<MemberContract.View>{
        void getMemberList();//获取会员列表
        void getPayZfb();//支付宝支付
        void getWxPayPre();//微信支付
        void getPayStatus();//获取支付结果
        /**
         * Named like a callback, but it is declared on the presenter as an action with no
         * arguments.
         */
        void getPayZfbSuccess();//支付宝支付成功
        void userInfo();
    }

}
