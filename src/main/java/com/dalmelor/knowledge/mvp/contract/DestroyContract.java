/*
 * Declares the view and presenter for two account-removal steps: sending an SMS code and
 * submitting the removal. The view supplies phone, reason, SMS code and type as strings.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface DestroyContract {
    interface View extends BaseContract.View{
        void sendCodeFail(String msg);
        void sendCodeSuccess(String msg);
        void destroyUserFail(String msg);
        void destroyUserSuccess(String msg);
        String getPhone();
        String getReason();
        String getSmsCode();
        String getType();
        /**
         * Unlike the other void callbacks here, takes no message argument.
         */
        void getError();
    }
    /**
     * The unqualified View resolves to the nested View declared above.
     */
    interface Presenter extends BaseContract.Presenter<View>{
        void sendCode();
        void destroyUser();
    }
}
