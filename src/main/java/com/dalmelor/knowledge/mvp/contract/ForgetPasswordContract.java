package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface ForgetPasswordContract {
    /**
     * Getters supply every input, since neither presenter method takes parameters.
     */
    interface View extends BaseContract.View{
        String getPhone();//获取手机号码
        String getCode();//获取验证码
        String getPwd();//获取密码
        String getPwdAgain();//再次获取密码
        /**
         * 方法用户获取短信
         * @param msg 返回的提示语
         */
        void sendCodeSuccess(String msg);//获取短信成功
        void sendCodeFail(String msg);//获取短信失败
        void setSuccess(String msg);//修改密码成功
        void setFail(String msg);//修改密码失败
        void getError();//获取值错误
    }
    /**
     * View resolves to the nested ForgetPasswordContract.View, so the presenter reaches these
     * getters.
     */
    interface Presenter extends BaseContract.Presenter<View>{
        /**
         * 获取忘记密码验证码
         */
        void getCodeForgetPwd();
        void setForgetPwd();//修改忘记密码

    }
}
