/*
 * Declares the view and presenter for username and password login and for checking whether a
 * number is registered. The view supplies both credentials as strings and receives a LoginBean on
 * success.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.LoginBean;

public interface LoginByPwdContract {
    interface View extends BaseContract.View{
        void loginSuccess(LoginBean data);//返回登录数据
        void loginFail(String msg);
        void getIsRightSuccess(String msg);
        void getIsRightFail(String msg);
        String getUserName();
        String getPassword();
    }

    interface Presenter extends BaseContract.Presenter<LoginByPwdContract.View>{
        void login();//登录
        void isRight();//判断手机号是否注册过
    }
}
