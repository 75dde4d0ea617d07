/*
 * Declares two presenter actions for profile editing. One uploads an image that the view returns
 * as a File, and the other updates the text profile from the view's signature, nickname, sex,
 * birthday and head-photo strings. Each action has message-only success and failure callbacks.
 */
package com.dalmelor.knowledge.mvp.contract;

import com.dalmelor.knowledge.base.BaseContract;

import java.io.File;

public interface UserInfoContract {
    interface View extends BaseContract.View{
        File getImage();//获取图片
        void updateImageSuccess(String msg);
        void updateImageFail(String msg);
        void updateInfoSuccess(String msg);
        void updateInfoFail(String msg);
        String getPersonalSignature();
        String getNickName();
        String getSex();
        String getBirthday();
        String getHeadPhoto();
    }
    interface Presenter extends BaseContract.Presenter<View>{
        void updateImage();
        void updateInfo();
    }
}
