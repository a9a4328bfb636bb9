/*
 * Robolectric tests of the photo screens. They use a fake media store: a ContentProvider on an
 * in-memory SQLite table, registered under MediaStore's authority. Before each test the table is
 * seeded with five real JPEG files, a camera activity is added to the package manager, and
 * GoodsCommentActivity is opened as the caller. The caller's onImageClick either opens a viewer on
 * a photo or, on the last entry of its list, starts the picker for a result. The tests drive the
 * ViewPagers with synthetic touch events and the picker's tiles with clicks. They then check the
 * page shown, the toasts, the selection count and the result intents.
 */
package com.telvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The photo screens: the two full-screen viewers and the picker of up to 4 photos. */
public class PhotoScreensTest extends AppTestBase {

    /**
     * The device's media store as far as the app uses it: one table of images, queried by the
     * picker; the platform asks it to scan the file a camera app is to write (scan_file) and hands
     * the camera app the content Uri of that row.
     */
    public static class Gallery extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes a database in memory only, so every provider instance
         * starts with an empty table.
         */
        private SQLiteDatabase db;

        /**
         * The MediaStore column constants name the columns created in onCreate. SIZE is the file
         * length at this moment, which File.length gives as 0 for a file that does not exist yet.
         */
        public static ContentValues row(File photo, long dateAdded) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
            row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.SIZE, photo.length());
            return row;
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns use MediaStore's own names so the app's queries with MediaStore
            // projections work unchanged.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored, so every query goes to the one table, with no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the external images Uri. That Uri is what fileOf later
            // splits back into an _id.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // scan_file is the only method handled; any other name gets null.
            if (!"scan_file".equals(method)) {
                return null;
            }
            File file = new File(arg);
            Bundle out = new Bundle();
            // date_added is in seconds, as MediaStore stores it. The new row's Uri goes back under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, insert(null, row(file, System.currentTimeMillis() / 1000)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The type is JPEG for any Uri.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The Uri is ignored, so a null selection deletes every row.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The Uri is ignored here too, so a null selection updates every row.
            return db.update("images", values, selection, args);
        }
    }

    /**
     * Absolute paths of p0 to p4 in insertion order, so index 0 is the oldest photo and index 4
     * the newest.
     */
    private final List<String> gallery = new ArrayList<>();
    /**
     * The activity that opens the viewer and the picker in most tests; onImageClick is called on
     * it directly.
     */
    private GoodsCommentActivity caller;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs only the tasks that are due now; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeJpeg(File file, int color) throws IOException {
        // Each file is a 60×60 image of one colour at JPEG quality 90, and any earlier content of
        // the file is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * A device with five camera photos (p0 oldest ... p4 newest) and a camera app, the screen
     * width noted by the splash, and the goods comment screen, the pickers' caller, open.
     */
    @Before
    public void device() throws IOException {
        ConfigStore.getInstance().setScreenWidth(app().getResources().getDisplayMetrics().widthPixels);
        // Registering under MediaStore.AUTHORITY routes the content resolver's calls for
        // MediaStore Uris to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File dir = app().getExternalFilesDir("DCIM");
        for (int i = 0; i < 5; i++) {
            File photo = new File(dir, "p" + i + ".jpg");
            // Each photo gets its own colour. For i = 4 the colour is 0xFF2A9D5C + 0x808000 =
            // 0xFFAB1D5C, and the alpha byte stays 0xFF.
            writeJpeg(photo, 0xFF2A9D5C + i * 0x202000);
            app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Gallery.row(photo, 1_700_000_000L + i));
            gallery.add(photo.getAbsolutePath());
        }
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // The camera's ACTION_IMAGE_CAPTURE intent must resolve to an activity for the picker to
        // start it. An implicit startActivity carries CATEGORY_DEFAULT, so the filter needs that
        // category to match.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        Intent intent = new Intent(app(), GoodsCommentActivity.class)
                .putExtra(GoodsCommentActivity.EXTRA_ORDER_ID, "o1");
        caller = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Fails early if the screen that was started is not the one expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        // Lets the new screen's posted work, such as loading its adapter, run before the test
        // looks at it.
        idle();
        return activity;
    }

    /** A finger drawn slowly across the view from one fraction of its width to another. */
    private static void swipe(View view, float from, float to) {
        // All events share one down time, and the moves are 30 ms apart over 300 ms. On a
        // 480-pixel view, 0.9 to 0.1 runs from x 432 to 48 in steps of 38.4.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x0 = view.getWidth() * from;
        float x1 = view.getWidth() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x1, y, 0));
        idle();
    }

    /** A single tap at the middle of the view, confirmed once no second tap follows. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms passes the standard 300 ms double-tap timeout, so the gesture is handled as a
        // confirmed single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void photosOfACommentOpenFullScreenAndSwipe() {
        String base = StubServer.baseUrl();
        // The last entry, "image", stands for the add-photo tile, and the viewer leaves it out.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(base + "/img/a1.png", base + "/img/a2.png",
                base + "/img/a3.png", "image"));
        // Index 1 opens the viewer on a2.
        caller.onImageClick(pics, 1, 0);
        PhotoViewActivity viewer = open(PhotoViewActivity.class, shadowOf(caller).getNextStartedActivity());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals("the add-photo tile is no photo", 3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A swipe from right to left goes to the next page; two swipes the other way then go back
        // from 2 to 0.
        swipe(pager, 0.9f, 0.1f);
        assertEquals(2, pager.getCurrentItem());
        swipe(pager, 0.1f, 0.9f);
        swipe(pager, 0.1f, 0.9f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theOldViewerReturnsThePageItWasClosedOn() {
        // A plain FragmentActivity as the host lets the test read the request code and the result
        // without any app screen in between.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String base = StubServer.baseUrl();
        // The viewer opens on page 0 with request code 7.
        ShowBigImageActivity.start(host, new String[]{base + "/img/g1.png", base + "/img/g4.png"}, 0, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        ShowBigImageActivity viewer = open(ShowBigImageActivity.class, started.intent);

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager_img);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator_pager).getVisibility());
        // The swipe waits until both pages exist and show their images fetched from the stub
        // server.
        waitFor(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.img_photo)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1).findViewById(R.id.img_photo)).getDrawable() != null);
        swipe(pager, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        // Lets the pager finish settling on page 1 before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(pager);
        assertTrue("a tap on the photo closes the viewer", viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The result carries the page the viewer was closed on, 1, and -1 would mean the extra is
        // missing.
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra(ShowBigImageActivity.EXTRA_POSITION, -1));
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.recycler_imgs);
    }

    private static String count(Activity picker) {
        return ((TextView) picker.findViewById(R.id.text_select_count)).getText().toString();
    }

    private static void tapTile(Activity picker, int position, int viewId) {
        // The holder is null for a tile that has not been laid out, so the assertion names the
        // tile that could not be reached.
        RecyclerView.ViewHolder holder = grid(picker).findViewHolderForAdapterPosition(position);
        assertNotNull("tile " + position + " is shown", holder);
        holder.itemView.findViewById(viewId).performClick();
        idle();
    }

    private SelectPhotoActivity openPicker(ArrayList<String> rowPictures) {
        // The row's last entry is the add tile, and clicking it starts the picker for a result.
        caller.onImageClick(rowPictures, rowPictures.size() - 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(GoodsCommentActivity.REQUEST_SELECT_IMAGE, started.requestCode);
        SelectPhotoActivity picker = open(SelectPhotoActivity.class, started.intent);
        // 6 items are the camera tile plus the five gallery photos.
        waitFor(() -> grid(picker).getAdapter().getItemCount() == 6);
        return picker;
    }

    /** The camera tile starts the camera app; returns where the app is to write the photo. */
    private static Uri openCamera(SelectPhotoActivity picker) {
        // Tile 0 is the camera tile.
        tapTile(picker, 0, R.id.photo_view);
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT holds the media Uri the picker created for the photo.
        return capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** The file behind a media Uri. */
    private static File fileOf(Uri photo) {
        try (Cursor c = app().getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA},
                "_id=?", new String[]{photo.getLastPathSegment()}, null)) {
            assertTrue(c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    @Test
    public void upToFourPhotosArePickedFromTheGalleryAndTheCamera() throws IOException {
        SelectPhotoActivity picker = openPicker(new ArrayList<>(Arrays.asList("image")));
        assertEquals("已选择 0/4", count(picker));
        // newest first, after the camera tile
        tapTile(picker, 1, R.id.img_indicator);
        tapTile(picker, 2, R.id.img_indicator);
        tapTile(picker, 3, R.id.img_indicator);
        assertEquals("已选择 3/4", count(picker));

        File shot = fileOf(openCamera(picker));
        // Plays the camera app by writing the photo into the file the picker made for it.
        writeJpeg(shot, 0xFFEF8A17);
        // The intent matches the capture intent started earlier, so the result reaches the picker
        // under that request's code.
        shadowOf(picker).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        idle();
        assertEquals("已选择 4/4", count(picker));
        // 7 = camera tile + five old photos + the new shot, which is placed at position 1.
        assertEquals("the new photo comes first after the camera tile", 7, grid(picker).getAdapter().getItemCount());

        // With the shot at position 1, tile 6 is now p0, the oldest photo, and a fifth pick is
        // refused.
        tapTile(picker, 6, R.id.img_indicator);
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择 4/4", count(picker));
        // Clearing the toasts makes the next check fail unless the camera tap shows its own toast.
        ShadowToast.reset();
        tapTile(picker, 0, R.id.photo_view);
        assertEquals("the camera is refused as well", "最多选择4张图片", ShadowToast.getTextOfLatestToast());
        // Null means the camera app was not started this time.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());

        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists the photos in the order they were picked, with the camera shot last.
        assertEquals(Arrays.asList(gallery.get(4), gallery.get(3), gallery.get(2), shot.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECT_IMAGES));
    }

    @Test
    public void theRowsPhotosComeBackSelectedAndACancelledShotLeavesNoFile() {
        // p0 and p1 come back pre-selected, and the add tile gives no selection of its own.
        SelectPhotoActivity picker = openPicker(new ArrayList<>(Arrays.asList(gallery.get(0), gallery.get(1), "image")));
        assertEquals("已选择 2/4", count(picker));
        // Tile 5 is p0, the oldest photo.
        tapTile(picker, 5, R.id.img_indicator);
        assertEquals("a second tap on a picked photo puts it back", "已选择 1/4", count(picker));

        File shot = fileOf(openCamera(picker));
        // The picker creates the file before it starts the camera.
        assertTrue("the camera app writes into a file made for it", shot.exists());
        shadowOf(picker).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        // A cancelled shot deletes that file and adds no tile, so the count stays at 6.
        assertFalse(shot.exists());
        assertEquals(6, grid(picker).getAdapter().getItemCount());

        picker.findViewById(R.id.btn_confirm).performClick();
        // Only p1 is left selected.
        assertEquals(Arrays.asList(gallery.get(1)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECT_IMAGES));
    }
}
