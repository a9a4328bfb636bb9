/*
 * Drives AddInfoActivity in two modes, each with an account signed in through Accounts.signIn. In
 * the first, the user completes their own profile: the save is checked in StubServer's store and
 * the flow ends on TabHostActivity. In the second, a family member is added, and the details
 * travel as a User in the "user" extra to SelectTestActivity. Shared helpers pick a birthday
 * through the date dialog and a preset avatar through the popup grid.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.AddInfoActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.entity.user.User;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * AddInfoActivity completing the user's own profile (AddInfoActivity.start) and adding a family
 * member as FamilyActivity opens it (startAddRelationForResult).
 */
public class AddInfoActivityTest extends AppTestBase {
    /**
     * Each test registers this phone and signs it in, and the store lookups find the account by
     * it.
     */
    private static final String PHONE = "13800000010";

    /**
     * Opens the date dialog by tapping the field's inner EditText and accepts the dialog's preset
     * date. The tests never choose a date, so only the stored format is checked.
     */
    private static void pickBirthday(AddInfoActivity activity) {
        ((HFEditText) activity.findViewById(R.id.hf_edit_birthday)).getEditText().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
    }

    /** Taps the preset avatar at position (0-based) of the popup's grid. */
    private static void pickAvatar(int position) {
        // The popup is taken from the application's shadow and must already be showing. The caller
        // advances the looper first so that it has opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.recycler_avatar);
        // RecyclerView creates no item views until it is measured and laid out, and nothing lays
        // out the popup here. Giving it a fixed 480x800 frame lets getChildAt find the items;
        // without it, getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // There are eight preset avatars, so position must be below eight and fit in the frame.
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.getChildAt(position).findViewById(R.id.img_avatar).performClick();
    }

    @Test
    public void completesOwnInfoAfterAMissingSex() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        AddInfoActivity activity = Robolectric.buildActivity(AddInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInfoActivity.class)).setup().get();
        assertEquals("补全信息", ((HFTitleBar) activity.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        ((HFEditText) activity.findViewById(R.id.hf_edit_name)).setText("小红");
        pickBirthday(activity);
        activity.findViewById(R.id.btn_enter).performClick();
        // Name and birthday are filled in but no sex is chosen, so the save is refused with the
        // choose-sex toast.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radio_woman).performClick();
        activity.findViewById(R.id.btn_enter).performClick();
        Intent[] next = new Intent[1];
        // Saving goes through a request, so the test waits for the next screen to be started
        // instead of checking right after the click.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TabHostActivity.class.getName(), next[0].getComponent().getClassName());
        Map<String, Object> stored = StubServer.store().accountByPhone(PHONE);
        assertEquals("小红", stored.get("name"));
        // Woman is stored as gender 2. The birthday is stored as eight characters in the yyyyMMdd
        // layout that the profile test splits into year, month and day.
        assertEquals(2, stored.get("gender"));
        assertEquals(8, ((String) stored.get("birth")).length());
    }

    @Test
    public void addsAFamilyMemberWithAPresetAvatarThroughTheTestChoice() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity plays the caller. With true, the enter button reads add-and-test and
        // leads to SelectTestActivity; 1000 is the request code.
        AddInfoActivity.startAddRelationForResult(family, true, 1000);
        Intent intent = shadowOf(family).getNextStartedActivity();
        AddInfoActivity activity = Robolectric.buildActivity(AddInfoActivity.class, intent).setup().get();
        assertEquals("添加家人和朋友", ((HFTitleBar) activity.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        assertEquals("添加并测试", ((Button) activity.findViewById(R.id.btn_enter)).getText().toString());
        // The avatar popup opens without any tap once posted work runs, so 300 ms of main-looper
        // time passes before pickAvatar looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pickAvatar(2);

        activity.findViewById(R.id.radio_men).performClick();
        pickBirthday(activity);
        activity.findViewById(R.id.btn_enter).performClick();
        // Sex and birthday are set but the name is still empty, so the name check refuses the
        // save.
        assertEquals("请输入正确的名字", ShadowToast.getTextOfLatestToast());

        ((HFEditText) activity.findViewById(R.id.hf_edit_name)).setText("爸爸");
        activity.findViewById(R.id.btn_enter).performClick();
        // No wait is needed here: adding a member starts SelectTestActivity directly on the click.
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTestActivity.class.getName(), test.getComponent().getClassName());
        User member = (User) test.getSerializableExtra("user");
        assertEquals("爸爸", member.getName());
        assertEquals(1, member.getGender());
        // Position 2 of the grid gives default image "3", so preset images are numbered from one.
        // The member's uid is 0.
        assertEquals("3", member.getDefaultImg());
        assertEquals(0, member.getUid());

        // Feeding SelectTestActivity's OK result back makes AddInfoActivity finish with OK in
        // turn, handing the outcome on to its own caller.
        shadowOf(activity).receiveResult(test, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
