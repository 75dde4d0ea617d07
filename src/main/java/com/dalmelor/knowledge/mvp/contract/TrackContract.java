/*
 * Declares seven presenter actions for step tracking: sport steps, a data request, a month
 * request, all step data, a share, a reward and user info. The only input the view supplies is the
 * month string. Each action has a success and failure callback, with UserSsportStep, StepAllBean,
 * ShareStep and UserInfo as the typed results.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.ShareStep;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserSsportStep;

public interface TrackContract {
    interface View extends BaseContract.View{
        void getUserSsportStepSuccess(UserSsportStep data);
        void getUserSsportStepFail(String msg);//获取步数数据的请求成功还是失败
        void getDataSuccess(String msg);
        void getDataFail(String msg);
        void getMonthSuccess(String msg);
        void getMonthFail(String msg);
        void getStepAllSuccess(StepAllBean data);
        void getStepAllFail(String msg);
        String getMonth();
        void getShareSuccess(ShareStep shareStep);
        void getShareFail(String msg);
        void getRewardSuccess(String msg);
        void getRewardFail(String msg);
        void getUserInfoSuccess(UserInfo user);
        /**
         * The only failure callback here with an int error code.
         */
        void getUserInfoFail(String msg, int errorCode);
    }
    interface Presenter extends BaseContract.Presenter<View>{
        void getUserSsportStep();//获取步数数据
        void getData();
        void getMonth();
        void getStepAll();
        void getShare();
        void getReward();
        void userInfo();
    }
}
