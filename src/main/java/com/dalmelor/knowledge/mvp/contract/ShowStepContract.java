/*
 * Declares two presenter actions: loading all step data as a StepAllBean, and a month request
 * whose result returns as a plain message. The month itself is read from the view as a string.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.StepAllBean;

public interface ShowStepContract {
    interface View extends BaseContract.View{
        void getStepAllSuccess(StepAllBean data);
        void getStepAllFail(String msg);
        String getMonth();
        void getMonthSuccess(String msg);
        void getMonthFail(String msg);
    }
    interface Presenter extends BaseContract.Presenter<ShowStepContract.View>{
        void getStepAll();
        void getMonth();
    }
}
