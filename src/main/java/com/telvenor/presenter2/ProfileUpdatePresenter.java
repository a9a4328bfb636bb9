/*
 * Reads profile fields from the view and uploads them as one multipart form through
 * TelvenorApi.uploadFile. On a non-null User reply it stores and refreshes the current user. Only
 * uid is always sent; every other field is added only when set, so the form carries just what the
 * user filled in.
 */
package com.telvenor.presenter2;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.view.login.ProfileView;
import com.telvenor.api.TelvenorApi;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observer;

public class ProfileUpdatePresenter extends BasePresenter<ProfileView> {
    ProfileView view;

    public ProfileUpdatePresenter(ProfileView view) {
        this.view = view;
    }

    public void updateProfile(final int uid) {
        String name = view.getName();
        String birth = view.getBirthday();
        String headImg = view.getAvatarPath();
        String province = view.getProvince();
        String city = view.getCity();
        int gender = view.getSex();
        File headImgFile = null;
        // A non-empty avatar path becomes a File, and its existence is not checked. An empty or
        // null path sends no head_img part.
        if (!TextUtils.isEmpty(headImg)) {
            headImgFile = new File(headImg);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", String.valueOf(uid));
        if (!TextUtils.isEmpty(name)) {
            builder.addFormDataPart("name", name);
        }
        if (!TextUtils.isEmpty(birth)) {
            builder.addFormDataPart("birth", birth);
        }
        if (!TextUtils.isEmpty(province)) {
            builder.addFormDataPart("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            builder.addFormDataPart("city", city);
        }
        // A sex of 0 counts as unset and is left out. For example, name "", city "X" and sex 0
        // yield a form with only uid and city.
        if (gender != 0) {
            builder.addFormDataPart("sex", gender + "");
        }
        if (headImgFile != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), headImgFile);
            builder.addFormDataPart("head_img", headImgFile.getName(), fileBody);
        }
        final MultipartBody requestBody = builder.build();
        // Progress opens only after the body is built. Both terminal callbacks, onCompleted and
        // onError, dismiss it.
        view.showMessage(0);
        // A non-null User is saved to UserDao before refreshUser and onSaveSuccess run. A null
        // result skips all three, and onCompleted still dismisses progress.
        TelvenorApi.getInstance().uploadFile(requestBody, new Observer<User>() {
            @Override
            public void onNext(User result) {
                if (result != null) {
                    UserDao.getInstance().save(result);
                    TelvenorApplication.getInstance().refreshUser();
                    view.onSaveSuccess();
                }
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An error shows its localized message as a toast before progress is closed.
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }
        });
    }
}
