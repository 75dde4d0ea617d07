/*
 * Declares three presenter actions: logout, user-info loading and saving a step value. The view
 * supplies the creation time and step as strings, and only the user-info failure carries an int
 * error code.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.UserInfo;

public interface SetContract {
    interface View extends BaseContract.View{
        void logoutSuccess(String msg);
        void logoutFail(String msg);
        void getUserInfoSuccess(UserInfo user);
        void getUserInfoFail(String msg,int errorCode);
        void saveStepSuccess(String msg);
        void saveStepFail(String msg);
        String getCreateTime();
        String getStep();
    }
    interface Presenter extends BaseContract.Presenter<SetContract.View>{
        void logout();//退出登录
        void userInfo();
        void saveStep();
    }
}
