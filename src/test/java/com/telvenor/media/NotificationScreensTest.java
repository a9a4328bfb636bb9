/*
 * Opens two notification screens straight from their Intents after userWithNotices has seeded the
 * stub server and signed the app in as the author. The seed is a comment, a like and a reply from
 * a second user. The first test adds an order for the author, then checks how the grouped list is
 * built and which children start an activity when tapped. The second checks the order of the flat
 * list and where its first row leads.
 */
package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.MyNotificationActivity;
import com.telvenor.activity.NotificationListActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.model.UserNotification;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.view.PinnedHeaderListView;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The old notification screens, launched by their Intents (nothing in the app opens them).
 * Pending: it belongs in src/test/java/com/telvenor/media/ once MyNotificationActivity and
 * NotificationListActivity compile, i.e. when OrderDetailActivity, PictureListActivity,
 * CommodityDetailNewActivity, WebViewFudaiDetailActivity and ProfileActivity are in the build
 * (it passed with those calls cut out of a scratch copy).
 */
public class NotificationScreensTest extends AppTestBase {

    /** Signs in a user whose comment a second user liked and then answered; returns the user. */
    private static Object[] userWithNotices() throws Exception {
        // Registers the author who writes the comment that the second user answers.
        Object[] author = Family.register("13800000071");
        JsonObject comment = Family.post("comment/", author, new FormBody.Builder()
                .add("server_id", "a1").add("cate", "9").add("content", "照着做了，很舒服"));
        String id = comment.getAsJsonObject("data").get("comment_id").getAsString();
        Object[] reader = Family.register("13800000072");
        Family.post("comment/zan/", reader, new FormBody.Builder().add("comment_id", id).add("is_zan", "1"));
        // Passing comment_id makes this post a reply to the author's comment rather than a new
        // comment.
        Family.post("comment/", reader, new FormBody.Builder().add("server_id", "a1").add("cate", "9")
                .add("content", "我也试试").add("comment_id", id));
        // Token and user are both set, so the screens' requests are made as the author.
        TelvenorApplication.getInstance().setToken((String) author[0]);
        TelvenorApplication.getInstance().login((User) author[1]);
        return author;
    }

    @Test
    public void myNotificationsAreGroupedByDayAndAnOrderOpensItsDetail() throws Exception {
        Object[] user = userWithNotices();
        // An order for the same user adds one more notice, with id E100 and item g1.
        Family.post("hfmall/order", user, new FormBody.Builder().add("tid_text", "E100").add("item_id", "g1"));
        MyNotificationActivity screen = Robolectric.buildActivity(MyNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyNotificationActivity.class)).setup().get();
        PinnedHeaderListView list = (PinnedHeaderListView) screen.findViewById(R.id.list_notification);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // All notices were created in this run, so they fall into a single day group holding three
        // children.
        assertEquals(1, groups.getGroupCount());
        assertEquals(3, groups.getChildrenCount(0));

        // a like is no order: tapping it opens nothing
        int like = -1, order = -1;
        // The child order is not fixed, so indices are found by type; like ends up as the last
        // child whose type is not "order".
        for (int i = 0; i < 3; i++) {
            String type = ((UserNotification) groups.getChild(0, i)).type;
            if (type.equals("order")) order = i; else like = i;
        }
        // performItemClick takes a flat position, so the group-and-child pair is packed and then
        // converted. A null view and id 0 are enough for the listener.
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, like)), 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, order)), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("E100", detail.getStringExtra("orderIdKey"));
        // The tapped order notice's status field must read "0".
        assertEquals("0", ((UserNotification) groups.getChild(0, order)).status);
    }

    @Test
    public void notificationListShowsTheNewestNoticeFirstAndOpensItsMethod() throws Exception {
        userWithNotices();
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_notification_detail)).getRefreshableView();
        // Header views shift adapter positions, so the first data row sits at the header count.
        int first = list.getHeaderViewsCount();
        // Data rows are the adapter count minus headers and footers, and there must be exactly
        // two: the reply and the original comment.
        waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2);
        NotificationDetail reply = (NotificationDetail) list.getAdapter().getItem(first);
        // Newest first: the reply posted last comes before the comment.
        assertEquals("我也试试", reply.commentContent);
        assertEquals("照着做了，很舒服", ((NotificationDetail) list.getAdapter().getItem(first + 1)).commentContent);

        // Passes the adapter's own item id, as a real tap through ListView would.
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent method = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.telvenor.activity.SymptomMethodActivity.class.getName(), method.getComponent().getClassName());
    }
}
