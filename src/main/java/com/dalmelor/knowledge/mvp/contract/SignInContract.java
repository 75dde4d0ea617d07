/*
 * Declares the view and presenter for sign-in, which covers signing in, loading the month's
 * record, claiming rewards, continuous-day counts, video-based day counts, member display, action
 * collection and a reminder. The view supplies days, sign source, ad number and an active string.
 * Every callback comes as a success and failure pair except getSignError and getError, which stand
 * alone.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;
import com.dalmelor.knowledge.bean.MemberShow;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.SignBean;
import com.dalmelor.knowledge.bean.SignRemindBean;
import com.dalmelor.knowledge.bean.SignSingleBean;

public interface SignInContract {
    interface View extends BaseContract.View{
        void signSuccess(SignSingleBean signResult);
        void signFail(String msg);
        void getSignSuccess(SignBean data);
        /**
         * The only failure callback here that also carries an int error code.
         */
        void getSignFail(String msg,int errorCode);
        void getSignMemberSuccess(String msg);
        void getSignMemberFail(String msg);
        String getDays();//用户需要传入的days.用来获取当前月份历史已经签到信息
        String getSignSource();//获取签到来源
        void getContinueDaysSuccess(String msg);
        void getContinueDaysFail(String msg);//获取连续签到天数的回调
        void getLookVideoSuccess(String msg);
        void getLookVideoFail(String msg);//签到看视频获取签到天数的回调
        void getMemberShowSuccess(MemberShow memberShow);
        void getMemberShowFail(String msg);
        String getadNo();//获取广告编号
        void getSignError(String msg);//没有记录到用户签到的具体方式
        String getActive();
        /**
         * Collection success receives a NullBean rather than a message.
         */
        void getcollectSuccess(NullBean user);
        void getcollectFail(String msg);
        void getError();
        void getSignRemindSuccess(SignRemindBean remind);
        void getSignRemindFail(String msg);
    }
    interface Presenter extends BaseContract.Presenter<SignInContract.View>{
        void signIn();//用户点击了签到按钮
        void getSignDate();//获取本月的签到情况
        void getSignMember();//用户签到领取奖励
        /**
         * 获取连续签到的天数
         */
        void getContinueDays();
        /**
         * 获取签到看视频获取签到天数
         */
        void getLookVideo();
        void getMemberShow();
        void collectAction();
        void getSignRemind();//签到提醒, taskType "1"
    }
}
