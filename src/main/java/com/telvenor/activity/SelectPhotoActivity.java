/*
 * Shows a 4-column grid of JPEG and PNG images found through MediaStore, puts a camera tile first,
 * and returns the chosen paths to the caller. A LoaderManager runs the query, and onLoadFinished
 * builds the Image list on the first delivery only, preselecting any paths passed in through
 * EXTRA_SELECT_IMAGES. The camera tile captures into a file from CameraFileUtil; on success, that
 * file is broadcast for media scanning and added to the adapter. Confirm returns the adapter's
 * selected paths under the same extra with RESULT_OK. The counter text is refreshed from the
 * adapter after each change, and the camera is refused once 4 images are selected.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.bm.library.Info;
import com.telvenor.R;
import com.telvenor.adapter.SelectPhotoAdapter;
import com.telvenor.entity.image.Image;
import com.telvenor.util.CameraFileUtil;
import com.telvenor.util.DensityUtils;
import com.telvenor.viewholder.SelectPhotoViewHolder;
import com.telvenor.widget.GridSpacingItemDecoration;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PhotoBrowseView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPhotoActivity extends BaseActivity implements SelectPhotoViewHolder.OnPhotoActionListener {
    /**
     * One key serves two purposes: it carries the preselected paths in and the chosen paths back
     * out.
     */
    public static final String EXTRA_SELECT_IMAGES = "select_images";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_imgs)
    RecyclerView imageRecyclerView;
    @BindView(R.id.text_select_count)
    TextView countTextView;
    @BindView(R.id.btn_confirm)
    Button confirmButton;
    @BindView(R.id.photo_browse)
    PhotoBrowseView photoBrowseView;
    SelectPhotoAdapter imageAdapter;

    /**
     * Set after the first non-empty load so that later cursor deliveries do not replace the
     * adapter's images and selection.
     */
    boolean imagesLoaded = false;
    // 默认选中的图片
    ArrayList<String> selectedPaths;
    // 拍照功能
    private File cameraFile;
    /**
     * Request code for the capture intent, checked in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 100;
    /**
     * Only LOADER_ALL_IMAGES is started, in loadData; LOADER_PATH_IMAGES expects a Bundle with a
     * "path" string.
     */
    private static final int LOADER_ALL_IMAGES = 0;
    private static final int LOADER_PATH_IMAGES = 1;
    /**
     * 图片
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // The order matters, because the queries and the cursor reads use these indexes: 0 is the
        // file path, 1 the name, 2 the date added, 3 the MIME type and 4 the size.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID
        };

        // An empty or null path counts as missing, so rows without a real file on disk are
        // skipped.
        private boolean isFileExists(String filePath) {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                return file.exists();
            } else {
                return false;
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            // Keeps rows with a nonzero size whose MIME type is one of the two arguments, with the
            // newest added first. For example, a 0-byte JPEG or a GIF is excluded.
            if (id == LOADER_ALL_IMAGES) {
                //查询所有图片
                String selection =
                        projection[4] + ">0 AND (" +
                                projection[3] + "=? OR " +
                                projection[3] + "=?) ";

                String[] selectionArgs = {"image/jpeg", "image/png"};

                String sortOrder = projection[2] + " DESC";

                cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

            } else if (id == LOADER_PATH_IMAGES) {
                //查询指定路径下的所有图片
                String selection =
                        projection[4] + ">0 AND " +
                                projection[0] + " like ?";

                // The pattern is wrapped in % on both sides, so any image whose path contains the
                // given text matches. args must be non-null here.
                String[] selectionArgs = {"%" + args.getString("path") + "%"};

                String sortOrder = projection[2] + " DESC";

                cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            }
            // Unknown loader ids return null.
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor changes nothing: the grid stays as it was and the counter is
            // not set.
            if (data != null) {
                if (data.getCount() > 0) {
                    ArrayList<Image> images = new ArrayList<>();
                    // A placeholder entry whose path is "camera_image" always comes first;
                    // onPhotoPreview matches this same string to open the camera.
                    images.add(new Image("camera_image", "camera_image", 0L));
                    data.moveToFirst();
                    // A do-while is used because moveToFirst has already positioned the cursor on
                    // a row, since the count is above 0.
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                        if (isFileExists(path) && !TextUtils.isEmpty(name)) {
                            Image image = new Image(path, name, dateTime);
                            images.add(image);
                        }
                    } while (data.moveToNext());

                    // Only the first delivery fills the adapter; later ones rebuild the list but
                    // discard it.
                    if (!imagesLoaded) {
                        imageAdapter.setImages(images);
                        // Both branches write the same counter. For example, 2 preselected paths
                        // that match loaded images give "已选择 2/4".
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            imageAdapter.selectPaths(selectedPaths);
                            countTextView.setText(String.format("已选择 %s/4", imageAdapter.getSelectedImages().size()));
                        } else {
                            countTextView.setText(String.format("已选择 %s/4", imageAdapter.getSelectedImages().size()));
                        }
                        imagesLoaded = true;
                    }
                }
            }
        }

        // No cursor is kept outside onLoadFinished, so there is nothing to release on reset.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    Info photoViewAnimator;

    /**
     * The caller receives the selected paths in onActivityResult under EXTRA_SELECT_IMAGES for the
     * given requestCode.
     */
    public static void start(BaseActivity activity, ArrayList<String> paths, int requestCode) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECT_IMAGES, paths);
        activity.startActivityForResult(intent, requestCode);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can handle the capture intent, only the no-camera toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // If this throws, cameraFile keeps whatever it held before, and the existence
                // check below decides what happens next.
                cameraFile = CameraFileUtil.createImageFile(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cameraFile != null && cameraFile.exists()) {
                // A file Uri in EXTRA_OUTPUT tells the camera app to write the full image into
                // cameraFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                Toast.makeText(context, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        selectedPaths = getIntent().getStringArrayListExtra(EXTRA_SELECT_IMAGES);
    }

    @Override
    public void loadData() {
        getSupportLoaderManager().initLoader(LOADER_ALL_IMAGES, null, loaderCallbacks);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        photoBrowseView.setVisibility(View.GONE);
        // 4 columns, matching the column count given to the spacing decoration below, with 5dp
        // converted to pixels for the current screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new SelectPhotoAdapter(context, this);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(context, 5.0F), true));
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_select_photo);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onPhotoPreview(PhotoView photoView, Image image) {
        // The camera tile is refused at 4 selected, so a new photo cannot push the selection past
        // the limit.
        if (TextUtils.equals(image.path, "camera_image")) {
            // 照相机
            if (imageAdapter.getSelectedImages().size() >= 4) {
                showToast("最多选择4张图片");
            } else {
                openCamera();
            }
        } else {
            // Any other tile opens the full-screen preview, which the back key closes first.
            photoBrowseView.showPhoto(photoView, image.path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // On a cancel or failure, the prepared empty file is deleted, and the delete is
            // repeated while the file still exists. The field is cleared only after a successful
            // delete.
            if (resultCode != Activity.RESULT_OK) {
                while (cameraFile != null && cameraFile.exists()) {
                    boolean success = cameraFile.delete();
                    if (success) {
                        cameraFile = null;
                    }
                }
                return;
            }

            if (cameraFile != null) {
                // The broadcast asks the media scanner to index the new photo so it appears in
                // MediaStore queries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                imageAdapter.addImage(cameraFile.getAbsolutePath(), cameraFile.getName());
                // The counter is recomputed after addImage, because the adapter decides how the
                // new image affects the selection.
                countTextView.setText(String.format("已选择 %s/4", imageAdapter.getSelectedImages().size()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 完成图片选择
                Intent intent = new Intent();
                // The key matches the one start() used to pass preselected paths in.
                intent.putStringArrayListExtra(EXTRA_SELECT_IMAGES, imageAdapter.getSelectedPaths());
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the preview is open, back hides it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoBrowseView.getVisibility() == View.VISIBLE) {
            photoBrowseView.hidePhoto();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPhotoSelectChanged(Image image) {
        // The whole grid is redrawn, and the counter is recomputed from the adapter's current
        // selection.
        imageAdapter.notifyDataSetChanged();
        countTextView.setText(String.format("已选择 %s/4", imageAdapter.getSelectedImages().size()));
    }
}
