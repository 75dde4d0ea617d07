/*
 * Declares the view and presenter for signing in with an SMS code, which cover sending the code,
 * checking whether the phone number is registered, and logging in. Presenter actions take no
 * arguments, so the phone number and code come from the view's getters, and a successful login
 * hands back a LoginBean.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.LoginBean;

public interface LoginByCodeContract {
    interface View extends BaseContract.View{
        void loginCodeSuccess(LoginBean data);//用户验证码登录成功
        void loginCodeFail(String msg);
        void sendCodeSuccess(String msg);//发送验证码成功返回点
        void sendCodeFail(String msg);//发送验证码失败
        String getPhone();//获取用户输入的手机号码
        String getLoginCode();//获取验证码
        void getIsRightSuccess(String msg);//手机号是否注册的逻辑判断成功
        void getIsRightFail(String msg);//手机号是否注册的逻辑判断失败
    }

    interface Presenter extends BaseContract.Presenter<LoginByCodeContract.View>{
        /**
         * 获取短信验证码
         */
        void sendCodeLogin();
        void loginByCode();//用户登录
        void isRight();//判断用户是否已经注册过

    }
}
