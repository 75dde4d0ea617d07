/*
 * Declares only a logout action on the presenter, with view callbacks for its success and failure,
 * each taking a message string.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

public interface MyContract {
    interface View extends BaseContract.View{
        void logoutSuccess(String msg);
        void logoutFail(String msg);
    }
    interface Presenter extends BaseContract.Presenter<MyContract.View>{
        void logout();//退出登录
    }
}
