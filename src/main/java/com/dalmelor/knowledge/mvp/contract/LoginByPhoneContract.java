/*
 * Declares the view and presenter for a phone-based login plus a registration check. The only
 * input the view supplies is a token string, and a successful login delivers a LoginBean.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.LoginBean;

public interface LoginByPhoneContract {
    interface View extends BaseContract.View{
        void loginByPhoneSuccess(LoginBean data);
        void loginByPhoneFail(String msg);
        void getIsRightSuccess(String msg);
        void getIsRightFail(String msg);
        String getToken();
    }
    interface Presenter extends BaseContract.Presenter<LoginByPhoneContract.View>{
        void loginByPhone();
        void isRight();
    }
}
