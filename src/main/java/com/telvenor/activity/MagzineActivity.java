/*
 * Shows a seasonal magazine as a pager of image pages, with a title bar and share button that
 * slide out and back in. onCreate starts LoadMagazineTask, which fetches the JSON, puts the parsed
 * ImageList in magazine, sets the title and pager adapter and saves the list through imageDao.
 * ImagePagerAdapter reads that same magazine field for its count and pages. Actions from page
 * fragments tagged MagazinePageFragment.ACTION_KEY reach OnActionTaken and toggle the bars, while
 * the share button opens a share dialog for the current page image and starts LoadImageTask to
 * fetch that image into shareBitmap.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.MagazinePageFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.ImageList;
import com.telvenor.model.ImageListRoot;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.BitmapSampler;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.LunarCalendar2;
import com.telvenor.util.ShareTextUtil;
import com.telvenor.widget.AsyncImageView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MagzineActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ActionDialogFragment.ActionListener {
	private static final String PAGE_TITLE = "节气风物页面";
	private static final String TAG = LogUtil.makeTag(MagzineActivity.class);
	Context context;
	TelvenorApplication app;
	ImageList magazine;
	LoadMagazineTask loadTask;
	LinearLayout titleLayout;
	ImageButton shareButton;
	/**
	 * Loaded once in onCreate and reused for every slide-out and slide-in of the title bar and
	 * share button.
	 */
	Animation pushTopIn, pushTopOut, pushDownIn, pushDownOut;
	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	SparseArray<AsyncImageView> pageImages;
	UMSocialService socialService;
	TextView titleText;
	Bitmap shareBitmap;

	int pageIndex = 0;
	/**
	 * Shared by onPageSelected and OnActionTaken so the title bar and share button toggle in step.
	 */
	boolean titleHidden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtil.onActivityCreate(this);
		setContentView(R.layout.activity_magzine);
		// The same share service is used in onActivityResult to hand single sign-on callbacks back
		// to the share SDK.
		socialService = com.umeng.socialize.controller.UMServiceFactory
				.getUMSocialService(getPackageName());
		this.context = this;
		app = TelvenorApplication.getInstance();
		pushTopIn = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
		pushTopOut = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
		pushDownIn = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		pushDownOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
		titleLayout = (LinearLayout) findViewById(R.id.layout_title_scene);
		shareButton = (ImageButton) findViewById(R.id.shareweibo);
		titleText = (TextView) findViewById(R.id.text_title_scene);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		pageImages = new SparseArray<AsyncImageView>();

		if (magazine != null) {
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
		} else {
			// A task returned by getLastNonConfigurationInstance is reused; only when it is null
			// is a new one attached to this activity and started.
			loadTask = (LoadMagazineTask) getLastNonConfigurationInstance();
			if (loadTask == null) {
				loadTask = new LoadMagazineTask();
				loadTask.attach(this);
				loadTask.execute(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			finish();
			break;
		case R.id.shareweibo:
			// Sharing needs a connection; without one only a toast is shown.
			if (!NetworkUtil.isConnected(this)) {
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG)
						.show();
			} else {
				Calendar calendar = Calendar.getInstance();
				LunarCalendar2 lunar = new LunarCalendar2(calendar);
				// Today's lunar date text goes into the share link built below.
				String dateText = lunar.format(calendar.getTime());

				String title = "";
				// Before the magazine loads, the title stays empty.
				if (magazine != null) {
					title = magazine.sceneTitle + "风物-示例出品";
				}

				String shareText = getString(R.string.magzine_share, title,
						com.telvenor.BuildConfig.url("http://m.sample.example/"));
				if (viewPager != null) {
					int index = viewPager.getCurrentItem();
					String imageLink = "";
					// The image link stays empty if the magazine is not loaded or the current page
					// is past the end of its images.
					if (magazine != null && magazine.images.length > index) {
						imageLink = magazine.images[index];
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("jiqi", title);
					new ShareDialogFragment.ShareBuilder(context)
							.setText(shareText)
							.setTitle(title)
							.setUrl(ShareTextUtil.buildShareText("jieqi", dateText))
							.setImage(imageLink).setExtras("SHARE_MAGZINE", map).build()
							.show(getSupportFragmentManager(),
									ShareDialogFragment.tag);

				}

				LoadImageTask getImageTask = (LoadImageTask) getLastNonConfigurationInstance();
				// A new image task runs on each share press, fetching the current page image into
				// shareBitmap.
				getImageTask = new LoadImageTask();
				getImageTask.attach(this);
				getImageTask.execute();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		pageImages.clear();
		viewPager.removeAllViews();
		if (loadTask != null) {
			loadTask.detach();
		}
		magazine = null;
		titleLayout = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(this, PAGE_TITLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this, PAGE_TITLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the first page change hides the bars; later changes leave them as they are, and
		// only OnActionTaken shows them again.
		if (!titleHidden) {
			titleLayout.startAnimation(pushTopOut);
			shareButton.startAnimation(pushDownOut);
			titleHidden = true;
		}
	}

	public class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Pages come straight from magazine.images, so this adapter is only set after magazine
			// is filled.
			return MagazinePageFragment.newInstance(magazine.images[arg0]);
		}

		@Override
		public int getCount() {
			return magazine.images.length;
		}

	}

	/**
	 * Static nested, so it keeps no hidden reference to an activity; the activity arrives as t in
	 * each callback.
	 */
	private static final class LoadMagazineTask extends
			BaseAsyncTask<MagzineActivity, MagzineActivity, String, String> {

		ApiClient api;

		@Override
		public boolean onPreExecute(MagzineActivity t) {
			api = ApiClient.getInstance(t);
			return true;
		}

		@Override
		public String runInBackground(MagzineActivity... params)
				throws Exception {
			return api.getMagazine();
		}

		@Override
		public boolean onException(MagzineActivity t, Exception e) {
			// Load errors are only logged, and the screen stays without pages.
			LogUtil.e(TAG, e.getLocalizedMessage());
			return true;
		}

		@Override
		public boolean onPostExecute(MagzineActivity t, String result) {
			// An empty reply shows nothing, while a reply that does not parse to an ImageList
			// shows the request_fail toast.
			if (!TextUtils.isEmpty(result)) {
				ImageListRoot root = JacksonUtil.getInstance().readValue(
						result, ImageListRoot.class);
				if (root != null && root.ImageList != null) {
					t.magazine = root.ImageList;
					t.titleText.setText(t.magazine.sceneTitle);
					// t.new is needed because ImagePagerAdapter is an inner class bound to an
					// activity instance.
					t.pagerAdapter = t.new ImagePagerAdapter(
							t.getSupportFragmentManager());
					t.viewPager.setAdapter(t.pagerAdapter);

					// A failed save is only logged; the pages are already shown.
					try {
						t.app.imageDao.createOrUpdate(root.ImageList);
					} catch (SQLException e) {
						LogUtil.e(TAG, e.getLocalizedMessage());
					}
				} else {
					Toast.makeText(t, R.string.request_fail, Toast.LENGTH_LONG)
							.show();
				}
			}
			return true;
		}
	}

	@Override
	public void OnActionTaken(Bundle params, String tag) {
		if (MagazinePageFragment.ACTION_KEY.equals(tag)) {
			// Each such action flips the bars between hidden and shown.
			titleHidden = !titleHidden;
			if (titleHidden) {
				titleLayout.startAnimation(pushTopOut);
				shareButton.startAnimation(pushDownOut);
			} else {
				titleLayout.startAnimation(pushTopIn);
				shareButton.startAnimation(pushDownIn);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */

		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * An inner class that takes the current page's image link before it starts and hands the
	 * loaded bitmap to shareBitmap when it finishes.
	 */
	private final class LoadImageTask extends
			BaseAsyncTask<MagzineActivity, String, String, String> {

		String[] images;
		int index;
		Bitmap bitmap;

		@Override
		public boolean onPreExecute(MagzineActivity t) {
			// Images and the current page are read on the calling thread before the background
			// step uses them; images is null when no magazine has loaded, and then the array
			// access below throws.
			images = t.magazine != null ? t.magazine.images : null;
			index = t.viewPager.getCurrentItem();
			return true;
		}

		@Override
		public String runInBackground(String... arg0) throws Exception {

			String link = images[index];
			bitmap = BitmapSampler.loadBitmap(link);
			// The result value is unused; the bitmap is passed on through the field.
			return null;
		}

		@Override
		public boolean onException(MagzineActivity t, Exception e) {
			LogUtil.e(TAG, e.getLocalizedMessage());
			return true;
		}

		@Override
		public boolean onPostExecute(MagzineActivity t, String result) {
			t.shareBitmap = bitmap;
			return true;
		}
	}
}
