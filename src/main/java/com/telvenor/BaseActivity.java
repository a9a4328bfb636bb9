/*
 * Base activity that, on creation, reads an optional "rid" extra, loads the current user through
 * the application singleton, looks up the matching relation record, caches the input method
 * service and records the display size. Subclasses use the refresh methods to clear or update the
 * application's cached user and relation data. They use the loading-dialog pair to show and
 * dismiss a single progress dialog, and the keyboard helpers, which depend on the manager fetched
 * in onCreate. Pause and resume are forwarded to TrackAgent, and saving state reflectively marks
 * the fragment manager as not saved.
 */
package com.telvenor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telvenor.activity.HFBaseActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxinsight.TrackAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;

public class BaseActivity extends HFBaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener{

	private static final String TAG = LogUtil.makeLogTag(BaseActivity.class);
	protected Context context;
	protected TelvenorApplication application = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected User_Relation relation;
	protected String rid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// May be null. getRelation skips the lookup when rid is null or empty, leaving relation
		// null.
		rid = getIntent().getStringExtra("rid");
		application = TelvenorApplication.getInstance();
		
		// Must follow the assignment of application, since both calls dereference it.
		loadUser();
		getRelation();
		
		// showSoftKeyboard and closeSoftInput use this field without a null check, so they rely on
		// onCreate having run.
		inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		getScreenWidthAndHeight();
	}
	
	
	public void getScreenWidthAndHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width goes into Constant.sessionCount and the height into Constant.launchCount,
		// overwriting any earlier values.
		Constant.sessionCount =  dm.widthPixels;
		Constant.launchCount = dm.heightPixels;
	}
	
	public void loadUser(){
		application.loadCurrentUser();
	}
	
	public void getRelation(){
		if(!TextUtils.isEmpty(rid)){
			try {
				relation = application.relationDao.queryForId(rid);
			} catch (SQLException e) {
				// On failure relation keeps its previous value.
				LogUtil.e(TAG, e.getLocalizedMessage());
			}
		}
	}
	
	public void refreshRelationList(){
		application.clearRelations();
	}
	
	public void RefreshUser(){
		application.clearCurrentUser();
	}
	
	public void RefreshRelation(){
		// Re-reads relation by rid before passing it on. With an empty rid, the stale or null
		// relation is passed unchanged.
		getRelation();
		application.updateRelation(relation);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Finishes this screen and then opens TabHostActivity.
			finish();
			Intent intent = new Intent(this,TabHostActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	LoadingDialog loadingDialog;
	public void showLoadingView(){
		// Shows at most one dialog. Later calls do nothing until dimissLoadingView clears the
		// field.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog();
			loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
		}
	}
	
	public void dimissLoadingView(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onPause() {
		TrackAgent.currentEvent().onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		TrackAgent.currentEvent().onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * @param bundle
	 *            data associated with current action
	 * @param opTag
	 *            current action tag
	 */
	@Override
	public void OnActionTaken(Bundle bundle, String opTag) {

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after super.onSaveInstanceState so the reflective call follows the framework's
		// save.
		noteFragmentStateNotSaved();

	}
	// Reflectively marks the Activity's fragment manager state as not saved
	private void noteFragmentStateNotSaved() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Class superC = getClass();
				// Climbs the superclass chain to the class named "Activity". If none is found,
				// getSuperclass eventually yields null and the resulting exception is caught and
				// logged below.
				do {
					superC = superC.getSuperclass();
				} while (!"Activity".equals(superC.getSimpleName()));

				Field mFragments = superC.getDeclaredField("mFragments");
				mFragments.setAccessible(true);
				Object mFragmentManager = mFragments.get(this);
				Method noteStateNotSaved = mFragmentManager.getClass().getDeclaredMethod("noteStateNotSaved");
				noteStateNotSaved.invoke(mFragmentManager);
			} catch (Exception ex) {
				LogUtil.logException(TAG, "Exception on worka FM.noteStateNotSaved", ex);
			}
		}
	}

	private InputMethodManager inputMethodManager;
	public void showSoftKeyboard(final EditText editText){
		Handler handler = new Handler();
		// Waits 500 ms before focusing the field and forcing the keyboard open.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
	            editText.requestFocus();
	            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);				
			}
		}, 500);
	}
	
	public void hideSoftKeyboard(EditText editText){
		// Hides the keyboard only when the manager exists and this field is the active input
		// target.
		if (inputMethodManager != null && inputMethodManager.isActive(editText)) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
	
	public void closeSoftInput(View v){
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public String getCurrentVersion(){
		// This fallback is returned when the package lookup throws or yields null.
		String version =StringUtil.DEFAULT_VALUE;
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			if (packageInfo != null)
				version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
