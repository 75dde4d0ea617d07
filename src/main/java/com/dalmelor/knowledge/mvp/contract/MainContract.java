/*
 * Declares three independent presenter requests: the app version, logout and user info. Each has a
 * success and a failure callback on the view, and the version and user-info failures also carry an
 * int error code while logout failure gets only a message.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.AppVersion;
import com.dalmelor.knowledge.bean.UserInfo;

public interface MainContract {
    interface View extends BaseContract.View{
        void getAppVersionSuccess(AppVersion appVersion);
        void getAppVersionFail(String msg,int errorCode);
        void logoutSuccess(String msg);
        void logoutFail(String msg);
        void getUserInfoSuccess(UserInfo user);
        void getUserInfoFail(String msg,int errorCode);
    }

    interface Presenter extends BaseContract.Presenter<MainContract.View>{
        void getAppVersion();
        void logout();
        void userInfo();
    }
}
