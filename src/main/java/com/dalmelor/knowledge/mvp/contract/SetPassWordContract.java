/*
 * Declares the view and presenter for requesting an SMS code and updating a password. The view
 * supplies phone, code and the password twice as strings, and each action has message-only success
 * and failure callbacks.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface SetPassWordContract {
    interface View extends BaseContract.View{
        void getSmsSuccess(String msg);
        void getSmsFail(String msg);
        String getPhone();
        String getCode();
        String getPassword();
        String getPasswordAgain();
        void updateSuccess(String msg);
        void updateFail(String msg);
    }
    interface Presenter extends BaseContract.Presenter<SetPassWordContract.View>{
        void getCodeSetPwd();//验证码获取
        void updatePwd();//修改密码
    }
}
