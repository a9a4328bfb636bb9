package com.telvenor.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the home tests start from: a guest who looked around from the login screen ("先随便看看")
 * and is on the home tab, and the screens opened by the Intents their callers build.
 */
abstract class HomeTestBase extends AppTestBase {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the test
            }
        }
        opened.clear();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Builds the activity that the Intent started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) throws Exception {
        return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    /** The next screen the activity started, once it has. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A guest signed in from the login screen, on the home tab with its header loaded. */
    static TabHostActivity homeAsGuest() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.text_look_around).performClick();
        TabHostActivity tabs = open(next(login));
        waitFor(() -> find(tabs.getWindow().getDecorView(), "惊蛰 · 养肝正当时") != null);
        return tabs;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView under root that shows exactly text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows the text, and returns its view. */
    static TextView shown(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            idleFor(100);
            return (found[0] = find(activity.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }
}
