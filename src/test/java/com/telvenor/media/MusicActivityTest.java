/*
 * Opens the music screen of symptom "l1" through MusicActivity.start, then reads the first page of
 * its ViewPager and taps that page's play button twice. Playback state lives in the
 * MusicPlayService held by TelvenorApplication, so the assertions read the current media from the
 * service rather than from the views.
 */
package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.MusicActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.family.Family;
import com.telvenor.service.MusicPlayService;
import com.telvenor.widget.HFTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The music page of a symptom: its tracks play in the music service, a second tap pauses. */
public class MusicActivityTest extends AppTestBase {

    @Test
    public void playsAndPausesTheSymptomsMusic() throws Exception {
        Family.signInWith("13800000061");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start only records an Intent on caller; the next line pops it so it can be built.
        MusicActivity.start(caller, "l1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) music.findViewById(R.id.view_pager);
        // The adapter is set only after the screen's data arrives, so its absence means not loaded
        // yet.
        waitFor(() -> pager.getAdapter() != null);
        // Gives the pager a real size so it creates its page views; without this, getChildAt(0)
        // would have nothing to return.
        com.telvenor.family.FamilyScreensTest.layOut(pager);
        assertEquals("助眠音乐", ((HFTitleBar) music.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        View track = pager.getChildAt(0);
        assertEquals("雨声", ((TextView) track.findViewById(R.id.text_music_name)).getText().toString());

        track.findViewById(R.id.btn_play).performClick();
        MusicPlayService service = TelvenorApplication.getInstance().getMusicService();
        // The first track's URL must end in the rain file path, and it must be playing after one
        // tap.
        assertTrue(service.getCurrentMedia().getUrl().endsWith("/media/rain.mp3"));
        assertTrue(service.getCurrentMedia().isPlaying());

        // A second tap on the same page's button must pause the same media.
        pager.getChildAt(0).findViewById(R.id.btn_play).performClick();
        assertFalse(service.getCurrentMedia().isPlaying());
    }
}
