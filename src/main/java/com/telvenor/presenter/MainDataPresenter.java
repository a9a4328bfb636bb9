/*
 * Runs background loads for a main screen: an update check, the current user and the message
 * state. Each request goes to the TelvenorApi singleton and ignores both errors and completion, so
 * a failure leaves the screen as it was. loadUser writes the fetched user to UserDao and the
 * application, and stores the comment script in ConfigStore when one is present. It then posts a
 * BaseEvent on the default EventBus.
 */
package com.telvenor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telvenor.activity.BaseActivity;
import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.update.UpdateBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.BaseEvent;
import com.telvenor.storage.ConfigStore;
import com.telvenor.view.login.CountdownView;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class MainDataPresenter {
    private CountdownView view;

    public MainDataPresenter(CountdownView presentView) {
        this.view = presentView;
    }

    /**
     * The update is offered only if the activity is still resumed when the reply arrives.
     * Otherwise the result is dropped and nothing retries it.
     */
    public void checkUpdate(final BaseActivity activity) {

        TelvenorApi.getInstance().checkUpdate(new Observer<UpdateBean>() {
            @Override
            public void onNext(UpdateBean updateBean) {
                // 71 is the version code of this build
                if (updateBean != null && updateBean.getVersionCode() > 71L && !TextUtils.isEmpty(updateBean.getDownloadUrl())) {
                    if (activity.isResumed()) {
                        view.showUpdate(updateBean);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void loadUser(Context context) {
        TelvenorApi.getInstance().getUser(new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    UserDao.getInstance().save(user);
                    TelvenorApplication.getInstance().setUser(user);
                    // An empty comment script leaves the stored one unchanged rather than clearing
                    // it.
                    if (!TextUtils.isEmpty(user.getCommentJS())) {
                        ConfigStore.getInstance().setCommentJs(user.getCommentJS());
                    }
                    // Posted only after every store is updated, so subscribers read the new user.
                    EventBus.getDefault().post(new BaseEvent());
                }
            }
        });
    }

    public void loadMessage() {
        TelvenorApi.getInstance().getMessages(new Observer<MessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MessageBean messageBean) {
                // A null reply leaves the message state as it was.
                if (messageBean != null) {
                    view.updateMessageState(messageBean);
                }
            }
        });
    }
}
