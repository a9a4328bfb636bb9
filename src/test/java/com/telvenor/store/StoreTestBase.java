package com.telvenor.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telvenor.AppTestBase;
import com.telvenor.activity.RLoginActivity;

import java.util.ArrayList;

/**
 * What the tests of the old own store start from: an account of the old stack signed in on
 * RLoginActivity as a user does (the old screens read application.currentUser), and the screens
 * launched by the Intent their callers build, closed after each test.
 */
abstract class StoreTestBase extends AppTestBase {
    static final String PHONE = "13800000061";

    /** Registers PHONE on the stand-in as the welcome screens do and logs in with it. */
    static void signIn() throws Exception {
        signInOldStack(PHONE);
    }

    /** The first view showing the text, once the screen has done what is due (null if none). */
    static View text(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits until the screen shows the text (its clock running meanwhile), and returns its view. */
    static View shown(Activity activity, String text) {
        waitFor(() -> {
            idleFor(100);
            return text(activity, text) != null;
        });
        return text(activity, text);
    }
}
