package com.telvenor.methods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telvenor.AppTestBase;
import com.telvenor.activity.RLoginActivity;

import java.util.ArrayList;

/** Screens of the methods, habits and lucky bags, launched by the Intent their callers build. */
abstract class MethodsTestBase extends AppTestBase {

    /** Registers phone on the stand-in as the old welcome screens do and logs in with it on RLoginActivity. */
    static int signInOld(String phone) throws Exception {
        return Integer.parseInt(signInOldStack(phone).currentUser.uid);
    }

    /** The first view showing the text, once the screen has done what is due. */
    static View text(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The root of the dialog shown under the tag. */
    static View dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment shown = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return shown.getDialog().getWindow().getDecorView();
    }

    /** Taps the view showing the text in the dialog shown under the tag. */
    static void clickInDialog(android.support.v4.app.FragmentActivity activity, String tag, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog(activity, tag).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        for (View v : found) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                view = v;
            }
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
