/*
 * Drives the feedback screen through Robolectric. Each test clicks an entry view on a host
 * activity and builds FeedbackActivity from the Intent that click recorded. It then types into the
 * screen's text field, presses its button, and polls the message list with waitFor until the stub
 * server's round trip shows up. The private helpers walk the decor view tree: find returns the
 * first view of a type, shows matches text prefixes, and rows joins the adapter's items.
 * FeedbackRoutes over the StubServer store records which device sent which texts, so the tests
 * check both what the screen lists and what reached the server.
 */
package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.FeedbackActivity;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.family.Family;
import com.telvenor.widget.HFOptionView;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedbackRoutes;
import stubserver.StubServer;

/** 意见反馈: the feedback screen opened from the login screen and the Me tab, and its replies. */
public class FeedbackTest extends AppTestBase {

    /**
     * The click must start an activity, because getNextStartedActivity pops the recorded Intent
     * and returns null otherwise. Asserting the component class here makes a wrong target fail
     * with a clear message rather than later inside buildActivity.
     */
    private static FeedbackActivity openFeedback(android.app.Activity caller, int id) {
        caller.findViewById(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen has begun loading by the time it is
        // returned.
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /** The texts the screen shows in its list of messages. */
    private static String rows(FeedbackActivity feedback) {
        // Takes the first ListView found depth-first in the window's decor view.
        ListView list = find(feedback.getWindow().getDecorView(), ListView.class);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item contributes its toString() followed by a newline. Two items "a" and "b"
            // give "a\nb\n", so contains() checks below match text anywhere in any row.
            rows.append(list.getAdapter().getItem(i)).append('\n');
        }
        return rows.toString();
    }

    /**
     * Depth-first pre-order search: root is tested before its children, and the first matching
     * subtree wins. It returns null when nothing matches, so send would throw a
     * NullPointerException on a screen without an EditText or a Button.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a visible TextView under root starts with text. */
    private static boolean shows(View root, String text) {
        // Buttons and EditTexts are TextViews too, so their text also counts. Only a prefix has to
        // match.
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().startsWith(text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first EditText and the first Button in depth-first order, so the send button must
     * be the first Button in the screen's view tree.
     */
    private static void send(FeedbackActivity feedback, String text) {
        View root = feedback.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        find(root, Button.class).performClick();
    }

    @Test
    public void feedbackFromTheLoginScreenIsListedAndAnEmptyOneRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        FeedbackActivity feedback = openFeedback(login, R.id.text_login_problem);
        // Waits for the screen's opening greeting, so its initial load has finished before
        // anything is sent.
        waitFor(() -> shows(feedback.getWindow().getDecorView(), "您好，欢迎"));

        // Text of only spaces must be refused with a toast. The device list staying empty shows
        // that nothing reached the server.
        send(feedback, "   ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), FeedbackRoutes.of(StubServer.store()).devices());

        send(feedback, "收不到验证码");
        waitFor(() -> rows(feedback).contains("收不到验证码"));
        send(feedback, "换了手机号也一样");
        waitFor(() -> rows(feedback).contains("换了手机号也一样"));
        // The user's own messages are labelled with a leading 我（, so the first row must be one of
        // them.
        assertTrue(rows(feedback), rows(feedback).startsWith("我（"));
        // This screen is the only sender so far, so the first recorded device is this one.
        String device = FeedbackRoutes.of(StubServer.store()).devices().get(0);
        assertEquals(java.util.Arrays.asList("收不到验证码", "换了手机号也一样"), FeedbackRoutes.of(StubServer.store()).sent(device));
        // After a successful send the input field is cleared.
        assertEquals("", find(feedback.getWindow().getDecorView(), EditText.class).getText().toString());
    }

    @Test
    public void theMeTabCountsUnreadRepliesUntilTheyAreRead() throws Exception {
        Family.signInWith("13800000061");
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup();
        TabHostActivity tabs = controller.get();
        // Runs the tasks the tab host posted during setup, so the tab widget is complete before a
        // tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the fifth tab, the one holding option_suggestion.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        waitFor(() -> tabs.findViewById(R.id.option_suggestion) != null && tabs.findViewById(R.id.option_suggestion).isShown());
        FeedbackActivity feedback = openFeedback(tabs, R.id.option_suggestion);
        send(feedback, "订单一直显示待发货");
        waitFor(() -> rows(feedback).contains("订单一直显示待发货"));
        // Closes the screen before the replies arrive, so they count as unread.
        feedback.finish();

        String device = FeedbackRoutes.of(StubServer.store()).devices().get(0);
        for (String reply : new String[] {"已为您催促发货", "明天会发出"}) {
            // Replies go straight to the stub server's reply route over HTTP for this test's
            // device, without going through the app. Each response is closed so the connection is
            // released.
            new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/feedback/reply")
                    .post(new FormBody.Builder().add("device", device).add("content", reply).build()).build()).execute().close();
        }
        HFOptionView suggestion = (HFOptionView) tabs.findViewById(R.id.option_suggestion);
        TextView notes = (TextView) suggestion.findViewById(R.id.text_notes);
        // Pausing and resuming the tab host makes the page refresh. Two replies should turn
        // text_notes visible with the count "2".
        controller.pause().resume();
        waitFor(() -> notes.getVisibility() == View.VISIBLE && "2".equals(notes.getText().toString()));

        FeedbackActivity again = openFeedback(tabs, R.id.option_suggestion);
        waitFor(() -> rows(again).contains("明天会发出"));
        // Reopening the screen lists the replies, and rows from the other side carry the 客服（
        // label.
        assertTrue(rows(again), rows(again).contains("客服（"));
    }
}
