/*
 * Combines a repeating timer that polls messages with one-off count requests whose results are
 * posted as sticky events through EventBuses. start creates a Timer whose task calls tick, which
 * runs loadMessage on the MainDataPresenter built in the constructor; stop cancels it.
 * bindActivity and refreshCount also forward to that MainDataPresenter, passing the activity or
 * the context field.
 */
package com.telvenor.presenter2;

import com.telvenor.activity.BaseActivity;
import com.telvenor.event.EventBuses;
import com.telvenor.event.IntegerEvent;
import com.telvenor.event.IntegerValueEvent;
import com.telvenor.api.TelvenorApi;
import com.telvenor.presenter.MainDataPresenter;
import com.telvenor.view.login.CountdownView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownPresenter extends BasePresenter<CountdownView> {
    // 半分钟轮询
    private int intervalMillis = 30 * 1000;
    private Timer timer;

    CountdownView view;
    MainDataPresenter interactor;

    public CountdownPresenter(CountdownView view) {
        this.view = view;
        interactor = new MainDataPresenter(view);
    }

    public TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
    }

    public void bindActivity(BaseActivity activity) {
        interactor.checkUpdate(activity);
    }

    public void refreshCount() {
        interactor.loadUser(context);
    }

    public void resume() {
        TelvenorApi.getInstance().getCount(new rx.Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer count) {
                // Errors post nothing, so subscribers keep whatever count they last received.
                EventBuses.postSticky(new IntegerEvent(count));
            }
        });

        TelvenorApi.getInstance().getUnreadCount(new rx.Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer count) {
                EventBuses.postSticky(new IntegerValueEvent(count));
            }
        });
    }

    public void tick() {
        interactor.loadMessage();
    }

    public void start() {
        // A cancelled Timer cannot be scheduled again, so each start makes a new one; calling
        // start twice without stop leaves the first timer running, since stop cancels only the one
        // held in timer.
        timer = new Timer();
        // Delay 0 runs the first tick immediately, then every intervalMillis (30000 ms) on the
        // Timer's background thread, not the main thread.
        timer.schedule(createTask(), 0, intervalMillis);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
