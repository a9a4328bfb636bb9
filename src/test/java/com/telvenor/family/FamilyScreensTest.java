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
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.FamilyActivity;
import com.telvenor.activity.FamilyProfileActivity;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The family screens of the Me tab: the list of members and a member's profile. */
public class FamilyScreensTest extends AppTestBase {
    private static final String PHONE = "13800000031";

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void listsTheMembersAndDeletesOneFromItsProfile() throws Exception {
        User owner = Family.signInWith(PHONE, "爸爸", "妈妈");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) family.findViewById(R.id.recycler_family);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("爸爸", ((TextView) first.findViewById(R.id.text_name)).getText().toString());

        first.findViewById(R.id.linear_parent).performClick();
        Intent open = shadowOf(family).getNextStartedActivity();
        FamilyProfileActivity profile = Robolectric.buildActivity(FamilyProfileActivity.class, open).setup().get();
        assertEquals("爸爸", ((TextView) profile.findViewById(R.id.text_name)).getText().toString());

        profile.findViewById(R.id.btn_delete_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().getDecorView().findViewById(R.id.btn_h_confirm).performClick();
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(1, StubServer.store().accountByPhone(PHONE).get("family"));
        assertEquals(1, UserDao.getInstance().getUserWithRelations(owner.getUid()).getRelation().size());

        shadowOf(family).receiveResult(open, Activity.RESULT_OK, null);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("妈妈", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
    }
}
