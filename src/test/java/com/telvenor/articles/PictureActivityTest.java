/*
 * Tests a picture activity in two parts: the detail of picture 201, with its likes, comments and
 * the deletion of the user's own comment, and the picture list of activity 1, where a photo is
 * picked, confirmed on the zoom screen, uploaded and deleted again. Activities are built by the
 * test from the intents the app records, and results are passed back with receiveResult. Likes are
 * sent through UploadService, run by hand from its recorded intent, and stored state is read from
 * CommunityRoutes. Confirm dialogs are read with ShadowDialog after the main looper is idled.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.PictureDetailActivity;
import com.telvenor.activity.PictureListActivity;
import com.telvenor.activity.ZoomPhotoActivity;
import com.telvenor.util.StorageUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import com.telvenor.model.BusinessActivity;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.service.UploadService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommunityRoutes;

/** Taking part in a picture activity: the pictures, one picture's likes and comments. */
public class PictureActivityTest extends AppTestBase {

    /**
     * The extras mirror a list tap: imgId as a string, a BusinessActivity with only its id and
     * title set, and isShowKeyBoard false.
     */
    private static PictureDetailActivity openPicture(int imgId) {
        // As PictureListActivity opens a tapped picture: its id and the loaded activity.
        BusinessActivity activity = new BusinessActivity();
        activity.activityId = 1;
        activity.title = "晒出你的养胃早餐";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class)
                .putExtra("imgId", String.valueOf(imgId)).putExtra("activity", activity)
                .putExtra("isShowKeyBoard", false);
        return Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
    }

    /**
     * Fills the comment field inside the edit-and-send bar and taps send; an empty text reaches
     * the app's own length check.
     */
    private static void send(PictureDetailActivity picture, String text) {
        View editor = picture.findViewById(R.id.view_edit_text_and_send);
        ((EditText) editor.findViewById(R.id.text_edit_comment)).setText(text);
        editor.findViewById(R.id.text_send_comment).performClick();
    }

    @Test
    public void likesAndCommentsOnAPicture() throws Exception {
        signInOldStack("13800000135");
        PictureDetailActivity picture = openPicture(201);
        CheckedTextView zan = (CheckedTextView) picture.findViewById(R.id.text_zan_num);
        // The count starts at 2 with two likers' names; the tap raises the label to 3 at once,
        // before the upload runs.
        waitFor(() -> "2".equals(zan.getText().toString()));
        assertEquals("老陈、阿木 觉得很赞", ((TextView) picture.findViewById(R.id.text_zan_nicknames)).getText().toString());

        zan.performClick();
        assertEquals("3", zan.getText().toString());
        Intent upload;
        // Skips other started services until the UploadService intent appears; a null from
        // getNextStartedService would end the loop with NullPointerException.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadService.class.getName().equals(upload.getComponent().getClassName()));
        // Handling the same intent twice must still leave picture 201 at 3 likes, so a repeated
        // like counts once.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        assertEquals(3, CommunityRoutes.pictureLikes(201));

        // An empty comment is refused with a toast; the real one is stored after the seeded
        // comment.
        send(picture, "");
        assertEquals("至少1个字符。", ShadowToast.getTextOfLatestToast());
        send(picture, "我也想试试");
        waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("看着就暖胃", "我也想试试"), CommunityRoutes.pictureCommentTexts(201));

        ListView list = ((PullToRefreshListView) picture.findViewById(R.id.list_comment_list)).getRefreshableView();
        // Three rows are expected; row 1, the seeded comment, hides its delete button and row 2,
        // the user's own, shows it.
        waitFor(() -> list.getAdapter().getCount() == 3);
        ArticleScreensTest.layOut(list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text_comment_delete).getVisibility());
        View delete = list.getChildAt(2).findViewById(R.id.text_comment_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Idling the main looper runs the work the tap posted, so the confirm dialog is showing
        // before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条评论吗？", ((TextView) confirm.findViewById(R.id.text_message)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        // After deletion only the seeded comment stays in CommunityRoutes, and the list goes back
        // to two rows.
        waitFor(() -> "删除评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("看着就暖胃"), CommunityRoutes.pictureCommentTexts(201));
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    private static ExpandableListView pictures(PictureListActivity list) {
        // The ExpandableListView is found by android.R.id.list inside the pull-to-refresh wrapper
        // and laid out far taller than layOut's 800 pixels.
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.list_item_pull_to_refresh)
                .findViewById(android.R.id.list);
        // tall enough for every row
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    /** The names on the picture rows shown, top to bottom. */
    private static java.util.List<String> uploaders(PictureListActivity list) {
        // Lays the list out anew on each call, so names of rows added since the last call are
        // read.
        java.util.List<String> names = new java.util.ArrayList<>();
        ExpandableListView view = pictures(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            View name = view.getChildAt(i).findViewById(R.id.text_user_name);
            // Only children with both a user name and a like view count, which skips any other
            // kind of row.
            if (name != null && view.getChildAt(i).findViewById(R.id.text_picture_zan) != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void uploadsAPictureAndDeletesIt() throws Exception {
        signInOldStack("13800000136");
        // As OperationListActivity opens a picture activity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                .putExtra(PictureListActivity.activityIdKey, "1");
        // activityIdKey carries "1" as a string; the list must then show three pictures in the
        // asserted order and the activity's title.
        PictureListActivity list = Robolectric.buildActivity(PictureListActivity.class, open).setup().get();
        waitFor(() -> uploaders(list).size() == 3);
        // hottest first
        assertEquals(Arrays.asList("晓雨", "老陈", "阿木"), uploaders(list));
        assertEquals("晒出你的养胃早餐", ((TextView) list.findViewById(R.id.activity_title).findViewById(R.id.text_title)).getText().toString());

        // Upload opens a popup; choosing the album starts an ACTION_PICK activity, which the test
        // answers itself.
        list.findViewById(R.id.btn_upload_picture).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_upload_album).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 200 by 200 PNG is written to StorageUtil's image dir so the returned Uri points at a
        // real file.
        File photo = new File(StorageUtil.getImageDir(), "breakfast.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file Uri with RESULT_OK must make the list start ZoomPhotoActivity.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent zoom = shadowOf(list).getNextStartedActivity();
        assertEquals(ZoomPhotoActivity.class.getName(), zoom.getComponent().getClassName());
        ZoomPhotoActivity confirm = Robolectric.buildActivity(ZoomPhotoActivity.class, zoom).setup().get();
        // The zoom screen is laid out before ViewGroupButtons.click gets its decor view and the
        // button text; its result code and intent are then handed back to the list.
        ArticleScreensTest.layOut(confirm.getWindow().getDecorView());
        ViewGroupButtons.click(confirm.getWindow().getDecorView(), "确定");
        shadowOf(list).receiveResult(zoom, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload toast the activity must hold four pictures.
        assertEquals(4, CommunityRoutes.pictureCount(1));
        // newest first now: the user's own picture, with its delete button
        waitFor(() -> uploaders(list).size() == 4);
        // Child 2 is the user's own picture and must show its delete button; confirming the dialog
        // takes the count back to 3.
        View mine = pictures(list).getChildAt(2).findViewById(R.id.text_picture_delete);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, CommunityRoutes.pictureCount(1));
    }
}
