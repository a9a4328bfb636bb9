/*
 * Seeds the stub server with a comment by one registered user and a like on it by a second user.
 * It then signs the app in as the author and opens the notices screen, checking that one row names
 * the liker and quotes the comment. Family.register returns a token at index 0 and a User at index
 * 1, used for posting requests and for signing the application in.
 */
package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.NoticeListActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notices the Me tab opens: likes and replies to what the user wrote. */
public class NoticeListActivityTest extends AppTestBase {

    @Test
    public void showsWhoLikedTheUsersComment() throws Exception {
        Object[] author = Family.register("13800000041");
        // The comment is posted on item "a1" in category "9"; its id comes back under
        // data.comment_id.
        JsonObject comment = Family.post("comment/", author, new FormBody.Builder()
                .add("server_id", "a1").add("cate", "9").add("content", "照着做了，很舒服"));
        Object[] reader = Family.register("13800000042");
        Family.post("comment/zan/", reader, new FormBody.Builder()
                .add("comment_id", comment.getAsJsonObject("data").get("comment_id").getAsString()).add("is_zan", "1"));
        // Both the token and the logged-in user are set, so the screen's requests are made as the
        // author.
        TelvenorApplication.getInstance().setToken((String) author[0]);
        TelvenorApplication.getInstance().login((User) author[1]);

        android.app.Activity me = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NoticeListActivity.start(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycler_notice);
        // Waits until the adapter holds at least three items, so position 1 exists.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // Lays the RecyclerView out so it attaches child views; getChildAt indexes attached
        // children only.
        com.telvenor.family.FamilyScreensTest.layOut(list);
        View row = list.getChildAt(1);
        String name = ((User) reader[1]).getName();
        String title = ((TextView) row.findViewById(R.id.text_title)).getText().toString();
        // Only the ends of the title are fixed, so whatever sits between 在《 and 》 is not checked.
        assertTrue(title, title.startsWith(name + "在《") && title.endsWith("》里赞了你："));
        assertEquals("照着做了，很舒服", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
    }
}
