/*
 * Covers the two method pages reached from symptom lists. From SosActivity an expandable row opens
 * SymptomMethodActivity; its steps, title and collect checkbox are checked, and collecting must
 * reach StubServer's favorites for the user signed in through Family. From SymptomResultActivity a
 * row opens MethodDetailWebViewActivity, where the finish checkbox is hidden and the web view
 * loads a URL ending in the method id.
 */
package com.telvenor.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.telvenor.R;
import com.telvenor.activity.MethodDetailWebViewActivity;
import com.telvenor.activity.SosActivity;
import com.telvenor.activity.SymptomResultActivity;
import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.widget.HFTitleBar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@Config(qualifiers = "h1600dp")
/** Learning a care method: its page opened from the symptom tips, its steps, collecting it. */
public class MethodDetailTest extends MethodsTestBase {

    @Test
    public void methodOpensFromTheTipsShowsItsStepsAndIsCollected() throws Exception {
        signInOld("13800000062");
        // The uid of the user returned here is later used to read favorites from StubServer.
        User user = Family.signInWith("13800000061");
        SosActivity tips = launch(SosActivity.class, new Intent().putExtra("symptomId", "s1").putExtra("sosName", "失眠"));
        waitFor(() -> text(tips, "睡前泡脚") != null);
        ExpandableListView list = (ExpandableListView) tips.findViewById(R.id.list_sos);
        View row = (View) text(tips, "睡前泡脚").getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);

        SymptomMethodActivity method = open(shadowOf(tips).getNextStartedActivity());
        // Text matching is by substring, so the title view holding the method name also matches.
        // The wait requires the first match to be some other view.
        waitFor(() -> text(method, "泡脚") != null && text(method, "泡脚") != method.findViewById(R.id.text_title));
        waitFor(() -> text(method, "准备四十度左右的温水，没过脚踝。") != null);
        HFTitleBar title = (HFTitleBar) method.findViewById(R.id.title_bar);
        assertEquals("睡前泡脚", title.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, method.findViewById(R.id.frame_left).getVisibility());

        CheckBox collect = (CheckBox) method.findViewById(R.id.check_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // Collecting is checked first by m1 appearing in the user's favorite ids on StubServer,
        // then on the checkbox.
        waitFor(() -> StubServer.store().favoriteIds(user.getUid()).contains("m1"));
        assertTrue(collect.isChecked());
    }

    @Test
    public void theOldMethodPageOpensFromTheResultWithoutACheckInBoxOutsideAPlan() throws Exception {
        signInOld("13800000063");
        Symptom insomnia = new Symptom();
        insomnia.id = "s1";
        insomnia.name = "失眠";
        SymptomResultActivity result = launch(SymptomResultActivity.class, new Intent().putExtra(SymptomResultActivity.BUNDLE_KEY, insomnia));
        waitFor(() -> text(result, "睡前泡脚") != null);
        ExpandableListView list = (ExpandableListView) result.findViewById(R.id.symptom_result_list);
        View row = (View) text(result, "睡前泡脚").getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);

        MethodDetailWebViewActivity page = open(shadowOf(result).getNextStartedActivity());
        assertEquals("睡前泡脚", ((TextView) page.findViewById(R.id.text_title_scene)).getText().toString());
        // Opened from the result list outside a plan, the page hides its finish checkbox.
        assertEquals(View.GONE, page.findViewById(R.id.checkbox_finish_method).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Each poll first idles via idleFor(200) before reading the web view's last loaded URL.
        waitFor(() -> {
            idleFor(200);
            return shadowOf(web).getLastLoadedUrl() != null;
        });
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("method_id=m1"));
    }
}
