/*
 * Seeds the server through ApiClient with check-ins, a discussion reply and two ratings, then
 * opens ProfileActivity from the intent that startProfileForResult records and walks its three
 * tabs. Two check-ins for r1, one dated a day earlier, give it two kept days, while r2 gets one.
 * The find and shown helpers search the whole decor view for visible text, and shown polls through
 * waitFor because the tab contents fill in asynchronously. The same ListView serves each tab, so
 * the positions clicked and read depend on which tab is currently selected.
 */
package com.telvenor.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.ProfileActivity;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's public page, opened as the notice list opens it: their challenges, discussions and ratings. */
public class ProfileActivityTest extends AppTestBase {

    /** The visible TextView under root that shows exactly text, or null. */
    private static TextView find(View root, String text) {
        // Invisible and gone subtrees are skipped whole, so text in a hidden tab page never
        // matches; the search is depth-first and returns the first match in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView shown(ProfileActivity profile, String text) {
        // A one-element array lets the lambda store the view it found, since a lambda cannot
        // assign a local variable.
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(profile.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    @Test
    public void showsTheUsersChallengesDiscussionsAndRatingsEachOpeningItsItem() throws Exception {
        TelvenorApplication app = signInOldStack("13800000091");
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Seconds, not milliseconds, because the timestamps are passed to the server as strings of
        // epoch seconds; subtracting 86400 dates the first check-in one day earlier.
        long now = System.currentTimeMillis() / 1000;
        api.submitTaskResult("r1", String.valueOf(now - 86400), "0", "12", "r1");
        api.submitTaskResult("r1", String.valueOf(now), "0", "12", "r1");
        api.submitTaskResult("r2", String.valueOf(now), "0", "12", "r2");
        api.replyDiscuss("c1", "100", "这米煮粥香吗？");
        api.publishComment("r1", 4, "小明", "简单好做", "12");
        // This rating points at a method id the ratings tab later refuses to open, which the last
        // step of the test checks.
        api.publishComment("gone", 3, "小明", "已下架的方法", "12");

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The caller only records the start request, so the profile is rebuilt from that recorded
        // intent and receives exactly the extras startProfileForResult put on it.
        ProfileActivity.startProfileForResult(caller, 7, app.currentUser.uid);
        Intent started = shadowOf(caller).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.list_profile)).getRefreshableView();

        // the challenges tab first, newest first, with the days kept
        shown(profile, "挑战「小米南瓜粥」，已坚持2天");
        shown(profile, "挑战「山药排骨汤」，已坚持1天");
        assertEquals("用户" + app.currentUser.uid, ((TextView) profile.findViewById(R.id.text_title)).getText().toString());
        // The extra asserted below pins down which method the row at position 2 belongs to.
        list.performItemClick(null, 2, 1);
        Intent method = shadowOf(profile).getNextStartedActivity();
        assertEquals(SymptomMethodActivity.class.getName(), method.getComponent().getClassName());
        assertEquals("r1", method.getStringExtra(SymptomMethodActivity.EXTRA_METHOD_ID));

        ((View) shown(profile, "讨论").getParent().getParent()).performClick();
        shown(profile, "这米煮粥香吗？");

        // ratings: a rated method that is no longer served is refused with a notice
        ((View) shown(profile, "评价").getParent().getParent()).performClick();
        shown(profile, "已下架的方法");
        assertEquals("简单好做", ((com.telvenor.model.plan.CommentModel) list.getAdapter().getItem(2)).content);
        // The second child beside the tab label shows the count, which is 2 for the two published
        // ratings.
        assertEquals("2", ((TextView) ((ViewGroup) shown(profile, "评价").getParent()).getChildAt(1)).getText().toString());
        // Position 1 is the rating of the withdrawn method, so no activity starts and a toast is
        // shown instead.
        list.performItemClick(null, 1, 0);
        assertEquals("该条内容详情已删除.", ShadowToast.getTextOfLatestToast());
    }
}
