package com.telvenor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telvenor.activity.HFBaseActivity;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.util.LogUtil;
import com.telvenor.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base for list screens. Each onCreate loads the user and relations and calls ensureBelovedNames,
 * in that order.
 */
public abstract class BaseListActivity extends HFBaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener {

	protected TelvenorApplication application;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		application = TelvenorApplication.getInstance();
		application.loadCurrentUser();
		application.loadRelations();
		application.ensureBelovedNames();

	}
	
	public void refreshUser(){
		application.clearCurrentUser();
	}

	public void refreshRelationList(){
		application.clearRelations();
	}

	public void refreshData(){
		application.resetUserState();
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

	LoadingDialog loadingDialog;
	public void showLoadingView(){
		try {
			// There is no reuse guard. Each call dismisses any earlier dialog and shows a new one, so
			// hideLoadingView can dismiss it. Failures from show are logged.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = new LoadingDialog();
			loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
		} catch (Exception e) {
			LogUtil.e(LoadingDialog.TAG, e.getLocalizedMessage());
		}
	}
	
	public void hideLoadingView(){
		if(loadingDialog!=null){
			// The reference is kept after dismiss.
			loadingDialog.dismiss();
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
		}
	}

}
