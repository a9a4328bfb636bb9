package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    private static void send(PictureDetailActivity picture, String text) {
        View editor = picture.findViewById(R.id.view_edit_text_and_send);
        ((EditText) editor.findViewById(R.id.text_edit_comment)).setText(text);
        editor.findViewById(R.id.text_send_comment).performClick();
    }

    @Test
    public void likesAndCommentsOnAPicture() throws Exception {
        OldStackUser.signIn("13800000135");
        PictureDetailActivity picture = openPicture(201);
        CheckedTextView zan = (CheckedTextView) picture.findViewById(R.id.text_zan_num);
        waitFor(() -> "2".equals(zan.getText().toString()));
        assertEquals("老陈、阿木 觉得很赞", ((TextView) picture.findViewById(R.id.text_zan_nicknames)).getText().toString());

        zan.performClick();
        assertEquals("3", zan.getText().toString());
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadService.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        assertEquals(3, CommunityRoutes.pictureLikes(201));

        send(picture, "");
        assertEquals("至少1个字符。", ShadowToast.getTextOfLatestToast());
        send(picture, "我也想试试");
        waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("看着就暖胃", "我也想试试"), CommunityRoutes.pictureCommentTexts(201));

        ListView list = ((PullToRefreshListView) picture.findViewById(R.id.list_comment_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3);
        ArticleScreensTest.layOut(list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text_comment_delete).getVisibility());
        View delete = list.getChildAt(2).findViewById(R.id.text_comment_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条评论吗？", ((TextView) confirm.findViewById(R.id.text_message)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("看着就暖胃"), CommunityRoutes.pictureCommentTexts(201));
        waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
