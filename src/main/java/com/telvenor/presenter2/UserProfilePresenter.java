/*
 * Wraps a RegisterPresenter built with the view. loadUserData and saveUserData forward their
 * arguments. uploadProfile packs a User into a multipart form and passes it to loginAndBind
 * together with the token type and access token.
 */
package com.telvenor.presenter2;

import android.text.TextUtils;

import com.telvenor.entity.user.User;
import com.telvenor.presenter.RegisterPresenter;
import com.telvenor.view.login.TestView;
import com.telvenor.util.SystemUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserProfilePresenter extends BasePresenter<TestView> {
    TestView view;
    RegisterPresenter dataSource;

    public UserProfilePresenter(TestView view) {
        this.view = view;
        dataSource = new RegisterPresenter(view);
    }

    public void loadUserData(String accountToken) {
        dataSource.loadTest(accountToken);
    }

    public void saveUserData(String phone, String password, String code) {
        dataSource.registerUser(phone, password, code);
    }

    public void uploadProfile(User user, String tokenType, String accessToken) {
        // uid is fixed at "0", and disease, province and city are sent empty. Name, birth and
        // default image come from the User unconditionally, and sex is its numeric gender as text,
        // so gender 2 becomes "2".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", "0")
                .addFormDataPart("name", user.getName())
                .addFormDataPart("imei", SystemUtils.getDeviceId(context))
                .addFormDataPart("sex", String.valueOf(user.getGender()))
                .addFormDataPart("birth", user.getBirth())
                .addFormDataPart("default", user.getDefaultImg())
                .addFormDataPart("disease", "")
                .addFormDataPart("province", "")
                .addFormDataPart("city", "");
        File imageFile = null;
        // Only a non-empty headimg path adds a head_img file part named after the file; the file's
        // existence is not checked.
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            imageFile = new File(user.getHeadimg());
        }
        if (imageFile != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile);
            builder.addFormDataPart("head_img", imageFile.getName(), fileBody);
        }
        MultipartBody requestBody = builder.build();
        dataSource.loginAndBind(tokenType, accessToken, requestBody);
    }
}
