package com.dalmelor.knowledge.mvp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.config.DirConfig;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.mvp.contract.UserInfoContract;
import com.dalmelor.knowledge.mvp.presenter.UserInfoPresenter;
import com.dalmelor.knowledge.utils.DialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料: edits the avatar, nickname, sex ("1" male, "2" female), birthday and signature that
 * SetActivity hands over. Saving uploads a newly picked picture first, then the fields; on success
 * EventUpdateInfo makes SetActivity reload the user.
 */
public class UserInfoActivity extends BaseMvpActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1;

    private ImageView user_img;
    private EditText et_name, et_signature;
    private TextView tv_birthday;
    private RadioGroup rg_sex;

    /**
     * URL of the avatar; replaced by the upload's answer when a new picture was picked.
     */
    private String user_image;
    /**
     * The picked picture, copied into DirConfig.PHOTO; null while none was picked.
     */
    private File image;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        user_img = findViewById(R.id.user_img);
        et_name = findViewById(R.id.et_name);
        et_signature = findViewById(R.id.et_signature);
        tv_birthday = findViewById(R.id.tv_birthday);
        rg_sex = findViewById(R.id.rg_sex);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        user_img.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);

        Intent intent = getIntent();
        user_image = intent.getStringExtra("user_image");
        et_name.setText(intent.getStringExtra("user_nickName"));
        tv_birthday.setText(intent.getStringExtra("user_birthday"));
        et_signature.setText(intent.getStringExtra("qian_ming"));
        String sex = intent.getStringExtra("user_sex");
        if ("1".equals(sex)) {
            rg_sex.check(R.id.rb_man);
        } else if ("2".equals(sex)) {
            rg_sex.check(R.id.rb_woman);
        }
        if (!TextUtils.isEmpty(user_image)) {
            Glide.with(this).load(user_image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_img);
        } else {
            user_img.setImageResource(R.mipmap.icon_man);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.user_img:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.tv_birthday:
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, (view, year, month, day) ->
                        tv_birthday.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_sure:
                DialogUtil.showDefaulteMessageProgressDialog(this);
                if (image != null) {
                    mPresenter.updateImage();
                } else {
                    mPresenter.updateInfo();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(DirConfig.PHOTO, "head_photo.jpg");
            try {
                if (FileIOUtils.writeFileFromIS(file, getContentResolver().openInputStream(data.getData()))) {
                    image = file;
                    Glide.with(this).load(data.getData()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_img);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public File getImage() {
        return image;
    }

    /**
     * The picture is stored; the profile is saved next with its URL as headPhoto.
     */
    @Override
    public void updateImageSuccess(String msg) {
        user_image = msg;
        mPresenter.updateInfo();
    }

    @Override
    public void updateImageFail(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void updateInfoSuccess(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        showToast(msg);
        EventBus.getDefault().post(new EventMessageObj.EventUpdateInfo(true));
        finish();
    }

    @Override
    public void updateInfoFail(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public String getPersonalSignature() {
        return getXString(et_signature);
    }

    @Override
    public String getNickName() {
        return getXString(et_name);
    }

    @Override
    public String getSex() {
        switch (rg_sex.getCheckedRadioButtonId()) {
            case R.id.rb_man:
                return "1";
            case R.id.rb_woman:
                return "2";
            default:
                return "0";
        }
    }

    @Override
    public String getBirthday() {
        return getXString(tv_birthday);
    }

    @Override
    public String getHeadPhoto() {
        return user_image;
    }
}
