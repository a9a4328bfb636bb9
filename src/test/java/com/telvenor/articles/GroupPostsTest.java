/*
 * Tests group posts through the older sign-in path. One test writes a post, comments on it and
 * deletes the comment; the other opens seeded post 101 as another user, checks that a foreign
 * comment offers no delete, answers it and likes the post. Posts are opened by openPost with only
 * an id and a creation time, so the detail screen loads the rest itself. Stored results are read
 * from CommunityRoutes, and screen results from toasts, the comment list and popup menus. Likes go
 * through UploadService, which the test runs by hand from the recorded intent.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.GroupActiveDetailActivity;
import com.telvenor.activity.SendGroupActiveActivity;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.service.UploadService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommunityRoutes;

/** Writing a group post, and reading one with its likes and comments. */
public class GroupPostsTest extends AppTestBase {

    /**
     * Only activityId and dateTimeCreate are set; every other field keeps its default, so what the
     * screen shows comes from its own load.
     */
    private static GroupActiveDetailActivity openPost(long activityId) {
        // As NotificationDetailActivity opens a post from a notice: only its id and time are known.
        SymptomGroupActiveDetail detail = new SymptomGroupActiveDetail();
        detail.activityId = activityId;
        detail.dateTimeCreate = 1709600000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActiveDetailActivity.class)
                .putExtra("groupActiveDetailParam", detail).putExtra("isShowSoftKeyboard", false);
        return Robolectric.buildActivity(GroupActiveDetailActivity.class, intent).setup().get();
    }

    /**
     * A missing id gives NullPointerException and a non-text view ClassCastException, either
     * failing the test at that point.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void writesAPostAndCommentsOnIt() throws Exception {
        signInOldStack("13800000133");
        SendGroupActiveActivity send = Robolectric.buildActivity(SendGroupActiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendGroupActiveActivity.class)).setup().get();
        assertEquals("发动态", text(send.getWindow().getDecorView(), R.id.text_title));
        // Publishing with the field still empty must be refused with a toast.
        send.findViewById(R.id.text_right).performClick();
        assertEquals("对不起，不能发布空动态。", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.text_active_content)).setText("今天喝了红枣茶");
        send.findViewById(R.id.text_right).performClick();
        // Once publishing succeeds the screen finishes; the post id is then looked up in
        // CommunityRoutes by its text and must be positive.
        waitFor(send::isFinishing);
        long id = CommunityRoutes.postId("今天喝了红枣茶");
        assertTrue(id > 0);

        GroupActiveDetailActivity post = openPost(id);
        waitFor(() -> "今天喝了红枣茶".equals(text(post.getWindow().getDecorView(), R.id.text_active_content)));
        // The empty comment is rejected first, then the real one is stored as the post's only
        // comment; the list must then have two rows.
        post.findViewById(R.id.text_add_comment).performClick();
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.text_active_comment_content)).setText("加油");
        post.findViewById(R.id.text_add_comment).performClick();
        waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("加油"), CommunityRoutes.commentTexts(id));
        ListView list = ((PullToRefreshListView) post.findViewById(R.id.list_comment_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);

        // layOut creates the rows so row 1, the user's own comment, can be reached; its menu must
        // show delete, and deleting leaves no comments in CommunityRoutes.
        ArticleScreensTest.layOut(list);
        list.getChildAt(1).findViewById(R.id.img_comment_opt).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View delete = menu.getContentView().findViewById(R.id.text_menu_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(() -> "删除评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.emptyList(), CommunityRoutes.commentTexts(id));
    }

    @Test
    public void othersCommentsAreAnsweredNotDeletedAndALikeCountsOnce() throws Exception {
        signInOldStack("13800000134");
        // Post 101 and its comment are seeded in CommunityRoutes under another author, so this
        // account sees them as someone else's.
        GroupActiveDetailActivity post = openPost(101);
        ListView list = ((PullToRefreshListView) post.findViewById(R.id.list_comment_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        ArticleScreensTest.layOut(list);
        // header row: the likers; then the seeded comment, not the user's own
        View seeded = list.getChildAt(1);
        assertTrue(text(seeded, R.id.text_comment_content).contains("坚持就有效果"));
        seeded.findViewById(R.id.img_comment_opt).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Delete is GONE for a comment the user did not write; the menu is dismissed before the
        // next step.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.text_menu_delete).getVisibility());
        menu.dismiss();

        // a tap on a comment answers it
        list.performItemClick(seeded, 1, list.getAdapter().getItemId(1));
        // performItemClick with position 1 goes through the list's item click listener; the hint
        // must then name the author being answered, and the reply is stored after the seeded
        // comment.
        EditText input = (EditText) post.findViewById(R.id.text_active_comment_content);
        assertEquals("回复:老陈", input.getHint().toString());
        input.setText("谢谢");
        post.findViewById(R.id.text_add_comment).performClick();
        waitFor(() -> CommunityRoutes.commentTexts(101).equals(Arrays.asList("坚持就有效果", "谢谢")));

        CheckBox zan = (CheckBox) post.findViewById(R.id.check_box_point_zan);
        // The like shows on the checkbox at once; its request goes through UploadService.
        zan.performClick();
        assertEquals("已赞", zan.getText().toString());
        Intent upload;
        // Skips other started services until the UploadService intent turns up;
        // getNextStartedService returns null once none are left, and the loop would then fail with
        // NullPointerException.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadService.class.getName().equals(upload.getComponent().getClassName()));
        // The same intent is handled twice, yet the total must stay at 2, so a repeated upload
        // counts once.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        assertEquals(2, CommunityRoutes.likes(101));
        // A second tap leaves the box checked, so a like is not taken back here.
        zan.performClick();
        assertTrue(zan.isChecked());
    }
}
