/*
 * Drives the new family screens under Robolectric against StubServer. Each test signs in an
 * account with preset members through Family.signInWith, builds FamilyActivity and reads its
 * RecyclerView, which holds one row per member plus a trailing add-member footer. Robolectric
 * records started activities without running them, so each test takes the started Intent, builds
 * that activity itself and hands its result back with receiveResult. Outcomes are checked in the
 * views, in StubServer's store and, after a deletion, in UserDao.
 */
package com.telvenor.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.AddInfoActivity;
import com.telvenor.activity.FamilyActivity;
import com.telvenor.activity.FamilyProfileActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The family screens of the Me tab: the list of members and a member's profile. */
public class FamilyScreensTest extends AppTestBase {
    /**
     * Phone of the account in the first test; the second test uses its own number, so the family
     * count read per phone from the store belongs to that test alone.
     */
    private static final String PHONE = "13800000031";

    /**
     * Measures and lays out the view at exactly 480 by 800 pixels. A RecyclerView creates its row
     * views only during layout, so without this getChildAt returns null. It is called again after
     * the adapter's data changes, before the rows are read.
     */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void listsTheMembersAndDeletesOneFromItsProfile() throws Exception {
        // Two members plus the footer give the three items asserted below.
        User owner = Family.signInWith(PHONE, "爸爸", "妈妈");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) family.findViewById(R.id.recycler_family);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("爸爸", ((TextView) first.findViewById(R.id.text_name)).getText().toString());

        // Clicking the row only records the intent, so the profile is built from that intent and
        // gets the extras the list put into it.
        first.findViewById(R.id.linear_parent).performClick();
        Intent open = shadowOf(family).getNextStartedActivity();
        FamilyProfileActivity profile = Robolectric.buildActivity(FamilyProfileActivity.class, open).setup().get();
        assertEquals("爸爸", ((TextView) profile.findViewById(R.id.text_name)).getText().toString());

        profile.findViewById(R.id.btn_delete_family).performClick();
        // The confirmation dialog is posted to the main looper, so the looper is idled before the
        // latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button lives in the dialog's own window, so it is found through the dialog's
        // decor view rather than the activity.
        confirm.getWindow().getDecorView().findViewById(R.id.btn_h_confirm).performClick();
        // The checks after this need the delete request to have reached StubServer and the profile
        // to be finishing with its result set.
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // Deleting one of the two members leaves one on the server and one in the owner's local
        // relations.
        assertEquals(1, StubServer.store().accountByPhone(PHONE).get("family"));
        assertEquals(1, UserDao.getInstance().getUserWithRelations(owner.getUid()).getRelation().size());

        // After RESULT_OK is delivered the list is laid out again, because the old children are
        // stale: one member plus the footer makes 2 items, with the second member now first.
        shadowOf(family).receiveResult(open, Activity.RESULT_OK, null);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("妈妈", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void addsAMemberFromTheFooterAndListsIt() throws Exception {
        // With a single member, the footer is the second child, at index 1, which is read below.
        Family.signInWith("13800000037", "爸爸");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class)).setup().get();
        assertEquals("我的家人", ((HFTitleBar) family.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        RecyclerView list = (RecyclerView) family.findViewById(R.id.recycler_family);
        layOut(list);
        TextView add = (TextView) list.getChildAt(1).findViewById(R.id.btn_add_family);
        assertEquals("+ 添加家人", add.getText().toString());
        // A positive height shows the footer is actually laid out, not just counted by the
        // adapter.
        assertTrue(add.getHeight() > 0);
        add.performClick();
        Intent addIntent = shadowOf(family).getNextStartedActivity();
        AddInfoActivity info = Robolectric.buildActivity(AddInfoActivity.class, addIntent).setup().get();
        info.findViewById(R.id.radio_woman).performClick();
        ((HFEditText) info.findViewById(R.id.hf_edit_birthday)).getEditText().performClick();
        // Accepting the birthday dialog fills the date, so at the next submit the only missing
        // field is the name.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        info.findViewById(R.id.btn_enter).performClick();
        // The nameless submit only shows this toast, so the next started intent taken below comes
        // from the second submit.
        assertEquals("请输入正确的名字", ShadowToast.getTextOfLatestToast());
        ((HFEditText) info.findViewById(R.id.hf_edit_name)).setText("妈妈");
        info.findViewById(R.id.btn_enter).performClick();

        // A valid form leads on to the constitution choice, and the server count is checked only
        // after that choice is confirmed.
        Intent choose = shadowOf(info).getNextStartedActivity();
        SelectTestActivity select = Robolectric.buildActivity(SelectTestActivity.class, choose).setup().get();
        ((RadioGroup) select.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        waitFor(select::isFinishing);
        // The one member from signing in plus the new one.
        assertEquals(2, StubServer.store().accountByPhone("13800000037").get("family"));
        // Results go back innermost first: AddInfoActivity, then FamilyActivity. The list then
        // holds 3 items, with the new member at index 1 after the first member.
        shadowOf(info).receiveResult(choose, Activity.RESULT_OK, null);
        shadowOf(family).receiveResult(addIntent, Activity.RESULT_OK, null);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("妈妈", ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
    }
}
