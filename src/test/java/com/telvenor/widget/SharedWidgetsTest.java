/*
 * Drives the app's shared widgets with synthetic touch events under Robolectric and checks what
 * each widget does in reply. The widgets covered are the pull-to-refresh frame with its header and
 * footer, two kinds of title bar, dialogs re-created with their screen, the birthday wheel picker
 * and the edge swipe that closes older pages. drag sends a slow finger path straight to a view.
 * tap goes through the window's decor view, so hit-testing picks the target as a real touch would.
 * shows searches a view tree for visible text. Each gesture ends by idling the main looper, so
 * posted work such as animations and fragment transactions runs before the checks.
 */
package com.telvenor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.PhotoViewActivity;
import com.telvenor.activity.RegistrationAgreementActivity;
import com.telvenor.activity.SmallSymptomImproveSuggestActivity;
import com.telvenor.fragment.GeneralDialog;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.fragment.GeneralThemeDialog;
import com.telvenor.fragment.SharePage;
import com.telvenor.model.harassment.HarassmentModel;
import com.telvenor.widget.wheel.WheelView;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shared widgets the screens rest on: pull-to-refresh lists, title bars, wheel pickers and the old pages' swipe back. */
public class SharedWidgetsTest extends AppTestBase {

    /**
     * A fresh, resumed activity for each test, made in freshStart; screens started from it are
     * read back through its shadow.
     */
    private FragmentActivity host;

    @Before
    public void freshStart() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put on the view at (x, y), moved slowly by dy and lifted after a pause. */
    private static void drag(View view, float x, float y, float dy) {
        // Every event carries the same downTime, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 100 ms apart, each dy / 20 further; for dy = 250 that is 12.5 px a step,
        // reaching 250 px at 2000 ms.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        // A last move at the same point 300 ms later, so the finger is still when it lifts rather
        // than flinging.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2300, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2400, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** A tap at the middle of the view, through the window as a finger gives it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates, which is where the decor view hit-tests
        // the touch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up after 50 ms, well within the long-press timeout, so the gesture is a plain click.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the characters whatever CharSequence type getText returns. A
        // matching view that is not shown does not end the search; another match may still be
        // visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aListPulledDownRefreshesAndPulledUpAtItsEndLoadsMore() {
        // wired as the feed lists wire them: the app's header and footer on the pull-to-refresh layout
        FixedPtrClassicFrameLayout frame = new FixedPtrClassicFrameLayout(host);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        frame.addView(list);
        PtrRefreshHeader header = new PtrRefreshHeader(host);
        frame.setHeaderView(header);
        // Header and footer are also registered as UI handlers, so they follow the frame's pull
        // states and change their own text.
        frame.addPtrUIHandler(header);
        LoadMoreView footer = new LoadMoreView(host);
        frame.setFooterView(footer);
        frame.addPtrUIHandler(footer);
        List<String> calls = new ArrayList<>();
        // Only the two begin callbacks are overridden; whether a pull may start is left to the
        // base handler's checks.
        frame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout f) {
                calls.add("more");
            }
        });
        host.setContentView(frame);
        // Idling lets the frame be measured and laid out before any drag, since the drags depend
        // on its size.
        idle();
        TextView footerText = (TextView) footer.findViewById(R.id.text_title);

        // Down 250 px from y 100, on an empty list that is already at its top.
        drag(frame, 100, 100, 250);
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(shows(header, "正在刷新..."));
        frame.refreshComplete();
        // Two seconds of clock for the header to go back once refreshing ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // From y 350 up to y 100: the pull at the bottom that loads more.
        drag(frame, 100, 350, -250);
        assertEquals(Arrays.asList("refresh", "more"), calls);
        assertEquals(LoadMoreView.STATE_LOADING, footer.getState());
        assertEquals("加载中", footerText.getText().toString());
        frame.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("back to the prompt for the next pull", "上拉", footerText.getText().toString());

        // With nothing more to load, the same pull up shows the no-more frame instead of the
        // loading row.
        footer.setHasMore(false);
        drag(frame, 100, 350, -250);
        assertTrue("at the end the footer says so", footer.findViewById(R.id.frame_no_more).isShown());
        assertFalse(footer.findViewById(R.id.linear_loading).isShown());
    }

    @Test
    public void titleBarsPassLeftAndRightTapsToTheirScreens() {
        // HFTitleBar: a side without icon or text takes no tap, the back button closes the screen
        PhotoViewActivity.start(host, new ArrayList<>(Arrays.asList("a.png")), 0);
        // Robolectric only records the intent that start sent, so the viewer is built from it
        // here.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The right side of this title bar has no icon or text, so the tap leaves the screen open.
        tap(viewer, viewer.findViewById(R.id.frame_right));
        assertFalse(viewer.isFinishing());
        tap(viewer, viewer.findViewById(R.id.frame_left));
        assertTrue(viewer.isFinishing());

        // ActivityTitleView: the right button reaches the screen's listener, the left one closes it
        HarassmentModel symptom = new HarassmentModel();
        symptom.harassmentId = "h1";
        // Started for a result, so the intent is read with getNextStartedActivityForResult.
        SmallSymptomImproveSuggestActivity.start(host, 3, symptom);
        SmallSymptomImproveSuggestActivity suggest = Robolectric.buildActivity(SmallSymptomImproveSuggestActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Nothing has been typed, so the right button brings up the general notice instead of
        // sending.
        tap(suggest, suggest.findViewById(R.id.btn_right));
        Fragment notice = suggest.getSupportFragmentManager().findFragmentByTag(GeneralDialogFragment.tag);
        assertTrue("an empty suggestion is refused", shows(((DialogFragment) notice).getDialog().getWindow().getDecorView(), "请输入内容"));
        ((DialogFragment) notice).dismiss();
        idle();
        tap(suggest, suggest.findViewById(R.id.btn_left));
        assertTrue(suggest.isFinishing());
    }

    /** The general dialogs and the share page the framework re-creates with their screen (their builder's params gone) close. */
    @Test
    public void generalDialogsAndTheSharePageAreGoneOnceTheirScreenIsRecreated() {
        // The controller is kept so that recreate can be called; it saves state, destroys the
        // activity and builds a new one from that state.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new GeneralDialog.Builder(screen.get()).setMessage("一").build().show(screen.get().getSupportFragmentManager(), GeneralDialog.TAG);
        new GeneralThemeDialog.Builder(screen.get()).setMessage("二").build().show(screen.get().getSupportFragmentManager(), GeneralThemeDialog.TAG);
        new SharePage.ShareBuilder(screen.get()).text("三").showIn(screen.get().getSupportFragmentManager(), SharePage.TAG);
        // Runs the show transactions, so all three fragments exist before the screen is
        // re-created.
        idle();
        FragmentActivity recreated = screen.recreate().get();
        idle();
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(GeneralDialog.TAG));
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(GeneralThemeDialog.TAG));
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(SharePage.TAG));
    }

    @Test
    public void aBirthdayWheelTurnedToFebruaryOffersItsDaysOnly() {
        TextView birthday = new TextView(host);
        // The field's text gives the wheels their starting date.
        birthday.setText("2000年01月31日");
        List<String> picked = new ArrayList<>();
        new BirthdayDialog(host, birthday, picked::add).show();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView month = (WheelView) dialog.findViewById(R.id.wheel_view_month);
        WheelView day = (WheelView) dialog.findViewById(R.id.wheel_view_day);
        assertEquals(0, month.getCurrentItem());
        // Wheel items count from 0: month 0 is January and day 30 is the 31st.
        assertEquals(30, day.getCurrentItem());

        // one row up: the next month
        float rowHeight = month.getHeight() / 5f;
        // A drag up by 1.2 rows from the wheel's centre, taking each row as a fifth of its height.
        // The wheel settles one item on, at February.
        drag(month, month.getWidth() / 2f, month.getHeight() / 2f, -rowHeight * 1.2f);
        assertEquals(1, month.getCurrentItem());
        assertEquals("2000 is a leap year", 29, day.getAdapter().getItemsCount());
        // The 31st does not exist in February, so the date shown is the last day, the 29th.
        assertEquals("2000年02月29日", ((TextView) dialog.findViewById(R.id.text_date)).getText().toString());

        // OK writes the picked date into the field, passes it to the callback as yyyyMMdd and
        // closes the dialog.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("2000年02月29日", birthday.getText().toString());
        assertEquals(Arrays.asList("20000229"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOldPageSwipedFromTheEdgeOfItsTitleFollowsTheFingerAndCloses() throws Exception {
        RegistrationAgreementActivity page = launch(RegistrationAgreementActivity.class, new Intent());
        // the swipe layout is put in once the device's clock has passed 1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup window = (ViewGroup) page.getWindow().getDecorView();
        // The swipe layout is the decor view's first child.
        View swipeLayout = window.getChildAt(0);
        // the finger lands on the page's title, which takes no touch
        long down = SystemClock.uptimeMillis();
        // x 2 puts the finger at the left edge; y 20 is on the title.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each 20 px to the right, take x from 2 to 202. That 200 px
            // travel is why the layout's scrollX is expected to be -200.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 2 + i * 20, 20, 0));
        }
        assertEquals(-200, swipeLayout.getScrollX());
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, 202, 20, 0));
        // the frames that slide the page out
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Three frames 200 ms apart. Each draw pass lets any slide driven from drawing advance,
        // and the page must be finishing after them.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            window.draw(frame);
        }
        assertTrue(page.isFinishing());
    }
}
