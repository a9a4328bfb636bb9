/*
 * Collects a new user's profile from a BindView2, validates it, and then either opens
 * SelectTestActivity with an unsaved User or uploads the profile as a multipart form through
 * UserLoginPresenter. validateProfile fills the name, gender, birthday and image fields as a side
 * effect, and both other methods run it first and read those fields only when it returns true.
 */
package com.telvenor.presenter2;

import android.app.Activity;
import android.text.TextUtils;

import com.telvenor.R;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.entity.user.User;
import com.telvenor.presenter.UserLoginPresenter;
import com.telvenor.view.login.BindView2;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;

import java.io.File;

public class ProfilePresenter extends BasePresenter<BindView2> {
    BindView2 view;
    String name, gender, birthday, headImg, defaultImg;
    UserLoginPresenter interactor;

    public ProfilePresenter(BindView2 view) {
        this.view = view;
        interactor = new UserLoginPresenter(view);
    }

    public void openSelectTest(Activity activity) {
        if (validateProfile()) {
            User user = new User();
            user.setName(name);
            // gender must be a decimal integer string such as "1"; anything else makes
            // Integer.valueOf throw NumberFormatException.
            user.setGender(Integer.valueOf(gender));
            user.setHeadimg(headImg);
            user.setDefaultImg(defaultImg);
            user.setBirth(birthday);
            user.setUid(0);
            SelectTestActivity.launchFromActivity(activity, user, true, 1000);
        }
    }

    public void submitProfile() {
        if (validateProfile()) {
            File file = null;
            if (!TextUtils.isEmpty(headImg)) {
                file = new File(headImg);
            }
            okhttp3.MultipartBody.Builder multipartBuilder = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("name", name)
                    .addFormDataPart("imei", SystemUtils.getDeviceId(context))
                    .addFormDataPart("sex", gender)
                    .addFormDataPart("birth", birthday);
            // The avatar part is added only when headImg is non-empty; it is named by the file's
            // last path segment, so "/x/a.jpg" is sent as "a.jpg", with type image/jpg.
            if (file != null) {
                multipartBuilder.addFormDataPart("head_img", file.getName(),
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpg"), file));
            }

            interactor.login(multipartBuilder.build());
        }
    }

    public boolean validateProfile() {
        gender = view.getSex();
        name = view.getName();
        birthday = view.getBirthday();
        // Checks stop at the first failure, so only one toast appears; the name and birthday error
        // flags are set or cleared as their checks run, and a flag for a later field is left as it
        // was.
        if (TextUtils.isEmpty(gender)) {
            view.showToast(context.getString(R.string.toast_sex_error));
            return false;
        }
        if (!ValidationUtils.isLengthUnderSeventeen(name)) {
            view.showToast(context.getString(R.string.toast_name_error));
            view.setNameError(true);
            return false;
        } else {
            view.setNameError(false);
        }
        if (TextUtils.isEmpty(birthday)) {
            view.showToast(context.getString(R.string.toast_birthday_error));
            view.setBirthdayError(true);
            return false;
        } else {
            view.setBirthdayError(false);
        }
        // Image fields are read only after every check passes, so a failed validation leaves them
        // holding their previous values.
        headImg = view.getAvatarPicName();
        defaultImg = view.getSelectedAvatarId();
        return true;
    }
}
