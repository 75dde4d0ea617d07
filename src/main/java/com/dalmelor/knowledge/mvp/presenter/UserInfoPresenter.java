/*
 * Builds request beans from the view's current state and sends them through the API service,
 * reporting each outcome back to the view. updateImage reads the whole picture file into memory
 * and puts it Base64-encoded into the request body, while updateInfo gathers five profile fields.
 * The two calls share no state.
 */
package com.dalmelor.knowledge.mvp.presenter;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.dalmelor.knowledge.base.BaseObserver;
import com.dalmelor.knowledge.base.BasePresenter;
import com.dalmelor.knowledge.base.BaseResponse;
import com.dalmelor.knowledge.bean.ImageBean;
import com.dalmelor.knowledge.bean.UpdateUserInfo;
import com.dalmelor.knowledge.mvp.contract.UserInfoContract;
import com.dalmelor.knowledge.utils.RxUtils;

import java.io.File;

/**
 * Presenter for the profile editor: uploads the picked picture and saves the profile fields.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    /**
     * Sends the view's picture file as Base64 with its file name; the answer is the picture's URL.
     */
    @Override
    public void updateImage() {
        // The picture must be set on the view before this call, since getName() is called on the
        // returned file directly.
        File image = mView.getImage();
        ImageBean bean = new ImageBean();
        // The file is read fully into memory and then Base64-encoded, so the text is about four
        // thirds of the file size; for example, a 3 MB picture becomes about 4 MB of request text.
        bean.setImage(EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(image)));
        bean.setFileName(image.getName());
        getApiService().updateImage(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.updateImageSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        mView.updateImageFail(response.getMsg());
                    }
                });
    }

    /**
     * Every field is read back from the view at call time.
     */
    @Override
    public void updateInfo() {
        UpdateUserInfo bean = new UpdateUserInfo();
        bean.setNickName(mView.getNickName());
        bean.setSex(mView.getSex());
        bean.setBirthday(mView.getBirthday());
        bean.setPersonalSignature(mView.getPersonalSignature());
        bean.setHeadPhoto(mView.getHeadPhoto());
        // The head photo is sent as whatever the view returns, so a picture uploaded by
        // updateImage takes effect only if the view returns its URL here.
        getApiService().updateInfo(bean)
                .compose(RxUtils.rxBaseHelper(mView))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        mView.updateInfoSuccess(response.getResult());
                    }

                    @Override
                    protected void onFail(BaseResponse<String> response) {
                        super.onFail(response);
                        // Only the message reaches the view; the response code is not passed on.
                        mView.updateInfoFail(response.getMsg());
                    }
                });
    }
}
