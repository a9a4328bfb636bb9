/*
 * Exercises the older profile and relation screens under Robolectric; each test signs in its own
 * account with signInOldStack and opens screens with open. The tests cover four flows: finishing
 * the user's own profile from RelationActivity, the city wheel for a profile saved without a city,
 * the health archive's test entry together with the empty relation list, and adding a relative
 * through PerfectUserInfoActivity. State is checked through the app's currentUser, userDao and
 * relationDao, as well as through views and started intents.
 */
package com.telvenor.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.EditUserActivity;
import com.telvenor.activity.MyHealthArchiveActivity;
import com.telvenor.activity.PerfectUserInfoActivity;
import com.telvenor.activity.RelationActivity;
import com.telvenor.activity.RelationInfoActivity;
import com.telvenor.activity.RelationListActivity;
import com.telvenor.activity.TizhiEntranceActivity;
import com.telvenor.AppTestBase;
import com.telvenor.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The old family pages: the user's own page and first profile, the health archive, the relation list. */
public class OldFamilyScreensTest extends AppTestBase {

    @Test
    public void finishesTheOwnProfileFromTheRelationPage() throws Exception {
        // The editor is reached by clicking the profile row, and its intent is kept so the result
        // can later be returned to this same page.
        TelvenorApplication app = signInOldStack("13800000071");
        RelationActivity page = open(new Intent(RuntimeEnvironment.getApplication(), RelationActivity.class));
        page.findViewById(R.id.layout_profile).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        EditUserActivity editor = open(edit);
        assertEquals("完善资料", ((TextView) editor.findViewById(R.id.text_title)).getText().toString());

        ((EditText) editor.findViewById(R.id.edit_name)).setText("小明");
        // With only the name filled, saving shows the not_finish alert instead of finishing,
        // because gender and birthday are still empty.
        editor.findViewById(R.id.btn_right).performClick();
        assertEquals(editor.getString(R.string.not_finish), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        editor.findViewById(R.id.radio_male).performClick();
        editor.findViewById(R.id.layout_birthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-01-01", ((TextView) editor.findViewById(R.id.text_birthday)).getText().toString());
        // With every field filled, saving finishes the editor with RESULT_OK. The birthday is
        // stored without dashes as 19900101, and the male choice is stored as gender 1.
        editor.findViewById(R.id.btn_right).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("19900101", app.userDao.queryForId(app.currentUser.uid).birthday);
        assertEquals("1", app.currentUser.gender);

        // The page title shows the new name only after the result is delivered.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("小明", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aProfileSavedWithoutACityOffersTheCitiesOfTheFirstProvince() throws Exception {
        TelvenorApplication app = signInOldStack("13800000074");
        // what saveUser stores when the profile was finished without a city
        app.currentUser.province = "0";
        app.currentUser.city = "";
        EditUserActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class));
        editor.findViewById(R.id.layout_location).performClick();
        WheelView cities = (WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.city);
        // Province "0" selects the first entry of Constant.provinces, so the city wheel must hold
        // exactly that province's cities even though the saved city is blank.
        assertEquals(Constant.citiesByProvince.get(Constant.provinces[0]).length, cities.getAdapter().getItemsCount());
    }

    @Test
    public void theArchiveLeadsToTheTestAndAnEmptyFamilyToAddingOne() throws Exception {
        signInOldStack("13800000072");
        // start3 needs an Activity to start from, so a bare FragmentActivity serves as the caller;
        // its next started intent is the archive.
        Activity caller = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        MyHealthArchiveActivity.start3(caller, 1);
        MyHealthArchiveActivity archive = open(shadowOf(caller).getNextStartedActivity());
        assertEquals("我的慢病", ((TextView) archive.findViewById(R.id.layout_my_disease_item)
                .findViewById(R.id.text_title)).getText().toString());
        archive.findViewById(R.id.btn_professional_test).performClick();
        assertEquals(TizhiEntranceActivity.class.getName(),
                shadowOf(archive).getNextStartedActivity().getComponent().getClassName());

        RelationListActivity relations = open(new Intent(RuntimeEnvironment.getApplication(), RelationListActivity.class));
        // 0 is View.VISIBLE: a fresh account has no relatives, so the empty layout shows.
        assertEquals(0, relations.findViewById(R.id.layout_relation_list_empty).getVisibility());
        relations.findViewById(R.id.button_add_relation).performClick();
        Intent add = shadowOf(relations).getNextStartedActivity();
        assertEquals(PerfectUserInfoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("IS_ADD_RELATION_INFO", add.getStringExtra("role_status"));
    }

    @Test
    public void addsAFamilyMemberFromTheRelationListAndOpensTheirPage() throws Exception {
        TelvenorApplication app = signInOldStack("13800000073");
        RelationListActivity relations = open(new Intent(RuntimeEnvironment.getApplication(), RelationListActivity.class));
        relations.findViewById(R.id.button_add_relation).performClick();
        Intent add = shadowOf(relations).getNextStartedActivity();
        PerfectUserInfoActivity info = open(add);
        // Saving the empty form leaves the button enabled and the screen open, so the user can
        // fill the form and save again.
        info.findViewById(R.id.hfbutton_save_and_test).performClick();
        assertTrue(info.findViewById(R.id.hfbutton_save_and_test).isEnabled());
        assertTrue(!info.isFinishing());

        ((EditText) info.findViewById(R.id.edit_name)).setText("奶奶");
        info.findViewById(R.id.radio_female).performClick();
        info.findViewById(R.id.layout_birthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each poll idles the main looper until this save has gone through and the screen
        // finishes.
        info.findViewById(R.id.hfbutton_save_and_test).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return info.isFinishing();
        });
        Intent back = shadowOf(info).getResultIntent();
        // The result intent carries the new relative's rid, which is the key of its record in
        // relationDao. The stored head image URL lies under StubServer's /upload/ path.
        String rid = back.getStringExtra("rid");
        assertEquals("奶奶", app.relationDao.queryForId(rid).name);
        assertTrue(app.relationDao.queryForId(rid).head_image.startsWith(stubserver.StubServer.baseUrl() + "/upload/"));

        // Passing the same result intent back makes the list start RelationInfoActivity, whose
        // header then shows the new relative's name.
        shadowOf(relations).receiveResult(add, Activity.RESULT_OK, back);
        Intent page = shadowOf(relations).getNextStartedActivity();
        assertEquals(RelationInfoActivity.class.getName(), page.getComponent().getClassName());
        RelationInfoActivity member = open(page);
        assertEquals("奶奶", ((TextView) member.findViewById(R.id.textview_profile_head_view_title)).getText().toString());
    }
}
