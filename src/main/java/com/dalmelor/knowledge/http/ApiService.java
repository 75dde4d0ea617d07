/*
 * Declares the app's REST endpoints as a Retrofit interface. Each method pairs an HTTP verb and a
 * path, relative to the base URL set in HttpManager, with a return type of Observable wrapping
 * BaseResponse. HttpManager builds two implementations of this interface over different OkHttp
 * clients, so every call carries the headers those clients add, including the Authorization token.
 * GET methods send their arguments as query parameters, and POST methods serialize a single bean
 * as the request body through the configured Gson converter. No request goes out until the
 * returned Observable is subscribed, and the server's payload comes back as the typed data of the
 * BaseResponse.
 */
package com.dalmelor.knowledge.http;

import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.ActiveMainBean;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.AppVersion;
import com.dalmelor.knowledge.bean.DownloadBean;
import com.dalmelor.knowledge.bean.ImageBean;
import com.dalmelor.knowledge.bean.LoginBean;
import com.dalmelor.knowledge.bean.LoginByCodeBean;
import com.dalmelor.knowledge.bean.LoginByUserNameBean;
import com.dalmelor.knowledge.bean.Member;
import com.dalmelor.knowledge.bean.MemberShow;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.PayStatus;
import com.dalmelor.knowledge.bean.SaveStepBean;
import com.dalmelor.knowledge.bean.SendOptionsBean;
import com.dalmelor.knowledge.bean.ShareStep;
import com.dalmelor.knowledge.bean.SignBean;
import com.dalmelor.knowledge.bean.SignRemindBean;
import com.dalmelor.knowledge.bean.SignSingleBean;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.bean.StepBean;
import com.dalmelor.knowledge.bean.StepGold;
import com.dalmelor.knowledge.bean.StepLevelBean;
import com.dalmelor.knowledge.bean.UpdatePwdBean;
import com.dalmelor.knowledge.bean.UpdateUserInfo;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserLogoutDto;
import com.dalmelor.knowledge.bean.UserOneClickLoginDto;
import com.dalmelor.knowledge.bean.UserSsportStep;
import com.dalmelor.knowledge.bean.UserStepInfo;
import com.dalmelor.knowledge.bean.UserStepIsEmptyVo;
import com.dalmelor.knowledge.bean.WxLoginBean;
import com.dalmelor.knowledge.bean.WxLoginToeknBean;
import com.dalmelor.knowledge.bean.WxPayBean;
import com.dalmelor.knowledge.bean.ZfbBean;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods without parameters still depend on the current user, because the server receives the
 * Authorization header that the client adds to each request. Non-String query values, such as the
 * int sportRewardId, are sent in their string form. getCalor's payload is decoded into a
 * BigDecimal, so the figure keeps its exact decimal digits.
 */
public interface ApiService {

    /**
     * 获取验证码
     */
    @GET("user/sendSmsCode")
    Observable<BaseResponse<String>> sendCodeLogin(@Query("mobile") String mobile);

    /**
     * 获取验证码 忘记密码
     */
    @GET("user/sendForgetPwdSmsCode")
    Observable<BaseResponse<String>> sendCodeForgetPwd(@Query("mobile") String mobile);

    /**
     * 通过验证码登录
     */
    @POST("user/mobileSmsCodeLogin")
    Observable<BaseResponse<LoginBean>> loginCode(@Body LoginByCodeBean bean);

    /**
     * 通过手机号账号登录
     */
    @POST("user/userLogin")
    Observable<BaseResponse<LoginBean>> loginUserName(@Body LoginByUserNameBean bean);

    /**
     * 一键登录
     */
    @POST("user/userOneClickLogin")
    Observable<BaseResponse<LoginBean>> loginByPhone(@Body UserOneClickLoginDto bean);

    /**
     * 微信登录
     */
    @POST("auth/wxlogin")
    Observable<BaseResponse<WxLoginBean>> loginWx(@Body WxLoginToeknBean bean);

    /**
     * 获取用户信息
     */
    @GET("user/userInfo")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * 修改密码 忘记密码
     */
    @POST("user/forgetPassword")
    Observable<BaseResponse<String>> updatePwd(@Body UpdatePwdBean bean);

    /**
     * 发送设置密码短信验证码
     */
    @GET("user/sendSetPwdSms")
    Observable<BaseResponse<String>> getSetPaySms();

    /**
     * 发送信息
     */
    @POST("guestbook/save")
    Observable<BaseResponse<String>> updateMessage(@Body SendOptionsBean bean);

    /**
     * 退出登录
     */
    @GET("user/logout")
    Observable<BaseResponse<String>> logout();

    /**
     * 注销账号
     */
    @GET("user/userLogAccountSmsCode")
    Observable<BaseResponse<String>> destroySendCode();

    /**
     * Posts a UserLogoutDto to user/userLogAccount; destroySendCode above calls the SMS-code path
     * of the same resource. Only a String comes back in the response data.
     */
    @POST("user/userLogAccount")
    Observable<BaseResponse<String>> destroyUser(@Body UserLogoutDto bean);

    /**
     * 首页推荐数据
     */
    @GET("ad2/mallappv3")
    Observable<BaseResponse<List<AdverBean>>> getAllAd(@Query("appType") String type, @Query("client") String client);


    /**
     * 收藏 取消收藏
     */
    @GET("ad2/action")
    Observable<BaseResponse<NullBean>> collectionAction(@Query("action") String action, @Query("adNo") String adNo, @Query("client") String client);

    /**
     * Sends the ImageBean as a JSON body, not as a multipart part. Both services share this
     * interface, so the method also exists on the file service, whose client adds a
     * multipart/form-data Content-Type header.
     */
    @POST("user/photoUploadss")
    Observable<BaseResponse<String>> updateImage(@Body ImageBean bean);

    /**
     * Posts the edited profile as an UpdateUserInfo body; the reply carries only a String, so
     * callers must reload user/userInfo to see the stored values.
     */
    @POST("user/updateUserInfo")
    Observable<BaseResponse<String>> updateInfo(@Body UpdateUserInfo bean);

    /**
     * 获取版本更新
     */
    @GET("appsportversion/getNewAppVersion")
    Observable<BaseResponse<AppVersion>> getAppVersion();

    /**
     * 下载
     */
    @POST("addownloadfile/downloadfile")
    Observable<BaseResponse<String>> getDownload(@Body DownloadBean bena);

    /**
     * 首页获取用户步数等
     */
    @GET("usersportstep/getUserHomeSportStep")
    Observable<BaseResponse<UserStepInfo>> getUserStepInfo();

    /**
     * Takes no arguments. The server can tell clients apart only through the headers set in
     * HttpManager, such as appMarket, and it returns the switch as a raw String that callers must
     * interpret.
     */
    @GET("exchangepbconfig/getAppMarketWithdrawalSwitch")
    Observable<BaseResponse<String>> getAppMark();

    /**
     * 首页 根据日期或者月查询详细信息
     */
    @GET("usersportstep/getUserSportStep")
    Observable<BaseResponse<StepAllBean>> getStepNumAll(@Query("queryTime") String time);

    /**
     * 首页 根据月份返回七天的步数数据情况
     */
    @GET("usersportstep/getUserMonthSportStep")
    Observable<BaseResponse<List<StepBean>>> getStepNum();

    /**
     * 首页 领取步数
     */
    @POST("usersportstep/saveUserSportStep")
    Observable<BaseResponse<String>> saveStep(@Body SaveStepBean bena);


    /**
     * 会员 获取用户签到是否弹出弹窗
     */
    @GET("usersign/getUserPop")
    Observable<BaseResponse<MemberShow>> getMemberShow();

    /**
     * 首页 领取步数 时返回结果
     */
    @GET("usersportstep/getUserSportStepDefeat")
    Observable<BaseResponse<UserSsportStep>> getUsrSportStep();

    /**
     * 删除数据
     */
    @GET("usersportstep/getUserStepIsEmpty")
    Observable<BaseResponse<UserStepIsEmptyVo>> deleteStep();

    /**
     * 阶梯金币配置
     */
    @GET("mallapp/goldrush/getWalkGoldConfig")
    Observable<BaseResponse<List<StepLevelBean>>> getStepLevel();

    /**
     * 配置规则
     */
    @GET("usersportstep/getSportRewardConfig")
    Observable<BaseResponse<List<StepLevelBean>>> getStepGui();

    /**
     * 领取摇一摇等金币
     */
    @GET("usersportstep/receiveStepReward")
    Observable<BaseResponse<StepGold>> getStepGold(@Query("sportRewardId") int sportRewardId);
    /**
     * 连续签到领取的金币
     * */
    @GET("usersign/receiveContinueSignAward")
    Observable<BaseResponse<String>> getContinueDaysByUser(@Query("continueDays") String continueDays);
    /**
     * 获取消耗多少热量
     * */
    @GET("usersportstep/getSportStepBurnCalorieConfig")
    Observable<BaseResponse<BigDecimal>> getCalor();
    /**
     * 领取一键获得金币
     * */
    @GET("sportsharepoliteconfig/receiveShareRewards")
    Observable<BaseResponse<String>> getRewards();
    /**
     * 观看视频获取金币配置
     * */
    @GET("sportsharepoliteconfig/getSportSharePoliteConfig")
    Observable<BaseResponse<ShareStep>> getShareConfig();
    /**
     * 观看视频领金币
     * */
    @GET("usersign/receiveSignWatchVideoAward")
    Observable<BaseResponse<String>> getLookVideo();
    /**
     * 查询会员 列表
     * */
    @GET("sportmembermeal/getSportMemberMealList")
    Observable<BaseResponse<List<Member>>> getMemberList();
    /**
     * 查询会员支付开关
     * */
    @GET("sportmembermeal/getSportPayMemberSwitchList")
    Observable<BaseResponse<List<PayStatus>>> payStatusSuccess();
    /**
     * 获取qq
     * */
    @GET("guestbook/getContactQQ")
    Observable<BaseResponse<String>> getQqNum();

    /**
     * 微信支付
     * */
    @GET("sportmembermeal/appWxPayMember")
    Observable<BaseResponse<WxPayBean>> getOrderInfoWx(@Query("mealId") String mealId);

    /**
     * 支付宝支付
     * */
    @GET("sportmembermeal/appZfbPayMember")
    Observable<BaseResponse<ZfbBean>> payZfbPre(@Query("mealId") String mealId);

    /**
     * 支付宝支付状态查询
     * */
    @GET("sportmembermeal/queryOrder")
    Observable<BaseResponse<String>> payZfbSuccess(@Query("outTradeNo") String outTradeNo);


    /**
     * Sends no parameters, so the answer depends only on the user behind the Authorization header.
     * It is returned as a String that callers parse themselves.
     */
    @GET("user/getUserTodayIsRights")
    Observable<BaseResponse<String>> getIsRight();
    /**
     * 获取当前服务器时间
     * */
    @GET("ad2/getDate")
    Observable<BaseResponse<String>> getDate();
    /**
     * Fetches the home-screen popup data as an ActiveMainBean; the request has no parameters.
     */
    @GET("sportad/getHomePopup")
    Observable<BaseResponse<ActiveMainBean>> geMainActive();

    /**
     * 获取补签卡剩余会员时间
     * */
    @GET("usersign/getUserSignData")
    Observable<BaseResponse<SignBean>> getSignDataByUser();
    /**
     * 补签
     * */
    @GET("usersign/sign")
    Observable<BaseResponse<SignSingleBean>> signInByUser(@Query("signSource") String signSource);

    /**
     * Returns the month as a plain String, with no query parameter, so its format is whatever the
     * server sends.
     */
    @GET("usersportstep/getMonth")
    Observable<BaseResponse<String>>getMonth();

    /**
     * 获取签到是否提示信息
     */
    @GET("appcalendareminder/getAppCalendarReminderByTaskType")
    Observable<BaseResponse<List<SignRemindBean>>> getSignRemind(@Query("taskType") String taskType);

    /**
     * 走路赚钱提现 签到-会员成功
     */
    @GET("usersign/memberSign")
    Observable<BaseResponse<String>> getSignMember();
}
