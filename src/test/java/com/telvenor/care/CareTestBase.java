package com.telvenor.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.activity.RLoginActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the old symptom screens start from: an account of the old stack signed in on
 * RLoginActivity as a user does (the old screens read application.currentUser), a plan made from
 * a test as the waiting pages make it, and the screens launched by the Intent their callers build.
 */
abstract class CareTestBase extends AppTestBase {
    static final String PHONE = "13800000021";
    static final String SYMPTOM = "s1";

    /** Registers PHONE on the stand-in as the welcome screens do and logs in with it; returns its uid. */
    static int signIn() throws Exception {
        return Integer.parseInt(signInOldStack(PHONE).currentUser.uid);
    }

    /**
     * Sends a test of SYMPTOM (entering and waking at night, tired by day), takes it into a plan
     * and stores the plan in both shapes, as the waiting pages do.
     */
    static void makePlan() {
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        api.submitSymptomTest(SYMPTOM, "{\"q11\":\"1\",\"q21\":\"1\",\"q23\":\"1\"}");
        api.uploadExamResult(null);
        PlanManager2.getInstance().savePlan(RuntimeEnvironment.getApplication(), api.getSymptomPlan());
        PlanManager.getInstance().savePlan(api.getImprovementPlan());
    }

    /** Runs the clock until the activity finishes (the waiting pages end after their texts). */
    static void untilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            idleFor(200);
            Thread.sleep(20);
        }
    }

    /** The first view showing the text, once the screen has done what is due. */
    static View text(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** GETs a page of the stand-in with the headers the web view loaded it with. */
    static String page(WebView webView) throws Exception {
        Request.Builder request = new Request.Builder().url(shadowOf(webView).getLastLoadedUrl());
        java.util.Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        if (headers != null) {
            for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
