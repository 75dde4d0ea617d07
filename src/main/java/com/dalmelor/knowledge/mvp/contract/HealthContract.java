/*
 * Declares a single user-info request, whose view callbacks receive either a UserInfo or a message
 * with an int error code.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.UserInfo;

public interface HealthContract {
    interface View extends BaseContract.View{
        void getUserInfoSuccess(UserInfo userInfo);
        void getUserInfoFail(String msg,int errorCode);
    }
    interface Presenter extends BaseContract.Presenter<HealthContract.View>{
        void userInfo();
    }
}
