/*
 * Declares the view and presenter for user info, the advertising list, action collection, a date
 * request, and reading, saving and deleting the user's step records. The view supplies action,
 * client, id, creation time and step as strings. Results come back either as beans such as
 * UserInfo, a list of AdverBean, UserStepInfo and UserStepIsEmptyVo, or as plain messages.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserStepInfo;
import com.dalmelor.knowledge.bean.UserStepIsEmptyVo;

import java.util.List;

public interface SplashContract {
    interface View extends BaseContract.View{
        void getUserInfoSuccess(UserInfo user);
        /**
         * Only the user-info and action failures in this view carry an int error code.
         */
        void getUserInfoFail(String msg,int errorCode);
        void getAdsSuccess(List<AdverBean> adverBeans);
        void getAdsFail(String msg);
        String getAction();
        void getActionSuccess(NullBean user);
        void getActionFail(String msg,int errorCode);
        String getClient();
        void getDateSuccess(String msg);
        void getDateFail(String msg);//获取月份的回调
        void getUserStepInfoSuccess(UserStepInfo user);
        void getUserStepInfoFail(String msg);
        String getId();
        String getCreateTime();
        String getStep();
        void saveStepSuccess(String msg);
        void saveStepFail(String msg);
        /**
         * Deleting steps reports success with a UserStepIsEmptyVo rather than a message.
         */
        void deleteStepSuccess(UserStepIsEmptyVo obj);
        void deleteStepFail(String msg);
    }
    interface Presenter extends BaseContract.Presenter<SplashContract.View>{
        void userInfo();
        void selectAllAdvertising();//获取搜索广告页信息
        void collectAction();
        void getDate();
        void getUserStepInfo();//获取用户步数信息
        void saveStep();
        void deleteStep();
    }
}
