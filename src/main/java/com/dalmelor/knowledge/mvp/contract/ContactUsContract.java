/*
 * Declares the view and presenter for three requests: a QQ value, user info, and sending the
 * user's options. Presenter actions take no arguments, so the only inputs declared here are the
 * view's phone, name and options getters.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.UserInfo;

public interface ContactUsContract {
    interface View extends BaseContract.View{
        void getQqSuccess(String msg);
        /**
         * Every failure callback in this view carries an int error code alongside its message.
         */
        void getQqFail(String msg,int errorCode);
        void getUserInfoSuccess(UserInfo user);
        void getUserInfoFail(String msg,int errorCode);
        void sendOptionsSuccess(String msg);
        void sendOptionsFail(String msg,int errorCode);
        String getPhone();
        String getName();
        String getOptions();
    }
    interface Presenter extends BaseContract.Presenter<ContactUsContract.View>{
        void getQq();
        void userInfo();
        void sendOptions();
    }
}
