/*
 * Opens the small-trouble result screen with a HarassmentModel extra, as its callers build it, and
 * checks what it loads after sign-in. It covers the summary, cause and method texts, and goods
 * whose tap opens the commodity detail with both the commodity id and the trouble id. It also
 * covers the like box and the improvement-suggestion button. The second test checks that an id the
 * server does not know leaves the screen without the cause heading.
 */
package com.telvenor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.telvenor.R;
import com.telvenor.activity.CommodityDetailNewActivity;
import com.telvenor.activity.SmallSymptomImproveSuggestActivity;
import com.telvenor.activity.SmallSymptomResultActivity;
import com.telvenor.model.harassment.HarassmentModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A small trouble's result: its summaries, methods and goods from the stand-in, a good opening
 * its detail, the like and the way to the improvement suggestion.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class SmallTroubleResultTest extends StoreTestBase {

    /**
     * Builds the model the screen reads from its intent extra; only id, title and a fixed category
     * are set, and the id decides what the screen loads.
     */
    static SmallSymptomResultActivity result(String id, String title) {
        HarassmentModel harassment = new HarassmentModel();
        harassment.harassmentId = id;
        harassment.title = title;
        harassment.categoryId = "1";
        return launch(SmallSymptomResultActivity.class,
                new Intent().putExtra(SmallSymptomResultActivity.HARASSMENT_MODEL_KEY, harassment));
    }

    @Test
    public void theResultListsSummariesMethodsAndGoodsThatOpenTheirDetail() throws Exception {
        signIn();
        SmallSymptomResultActivity result = result("s1", "失眠");
        assertNotNull(shown(result, "入睡困难、夜里易醒、早醒，白天精神差。"));
        assertNotNull(shown(result, "为什么会失眠"));
        assertNotNull(shown(result, "睡前泡脚"));
        OwnStoreTest.tap(shown(result, "菊花枸杞茶"));
        Intent started = shadowOf(result).getNextStartedActivity();
        // The detail intent carries both the tapped good's id and the id of the trouble it was
        // opened from.
        assertEquals("i4", started.getStringExtra(CommodityDetailNewActivity.EXTRA_COMMODITY_ID));
        assertEquals("s1", started.getStringExtra(CommodityDetailNewActivity.EXTRA_SOS_ID));
        // Opening the started intent checks that the detail screen loads that good; its price text
        // appears only once the detail data has arrived.
        CommodityDetailNewActivity detail = open(started);
        assertNotNull(shown(detail, "￥25.00"));

        result.findViewById(R.id.btn_improve_suggest).performClick();
        assertEquals(SmallSymptomImproveSuggestActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** The like counts from the stand-in's number; an unknown trouble shows no result. */
    @Test
    public void theLikeCountsUpAndAnUnknownTroubleStaysEmpty() throws Exception {
        signIn();
        SmallSymptomResultActivity result = result("s1", "失眠");
        assertNotNull(shown(result, "为什么会失眠"));
        CheckBox like = (CheckBox) result.findViewById(R.id.check_like);
        // One tap on the like box is expected to change its shown count to 1.
        like.performClick();
        assertEquals("1", like.getText().toString());

        SmallSymptomResultActivity unknown = result("s404", "未知");
        // shown would keep waiting for a text an unknown trouble never gets, so the clock runs a
        // fixed 500 ms and text, which returns null when nothing matches, checks instead.
        idleFor(500);
        assertEquals(null, text(unknown, "为什么会失眠"));
    }
}
