/*
 * Collects and saves profile details (name, gender, birthday, location, diseases and head image)
 * either for the signed-in user or for a relation. The "role_status" intent extra picks one of
 * four modes: first-time user info, user update, relation add or relation update. onCreate reads
 * the role, binds and shows views per role, then copies the user's or relation's fields into
 * activity fields and renders them. saveProfile validates the form, leaves early when nothing
 * changed, and writes the user or the relation. When adding a relation it then syncs with the
 * server on a background thread. Head uploads also run off the main thread and report back through
 * the handler as message 2 (success, carrying the image path) or 3 (failure).
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.AvatarGridAdapter;
import com.telvenor.manager.UserProfileManager;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.manager.NameDao;
import com.telvenor.callback.HeadImageCallback;
import com.telvenor.data.NetworkUtil;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_Relation_Root;
import com.telvenor.model.User_User_Root;
import com.telvenor.model.user.HeadImageResponse;
import com.telvenor.service.UploadService;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.AvatarUploader;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.ImageOptions;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.StorageUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.BirthdayPickerDialog;
import com.telvenor.widget.SelectLocationView;
import com.telvenor.widget.HFButton;

import java.io.File;
import java.sql.SQLException;

public class PerfectUserInfoActivity extends BaseActivity implements BirthdayPickerDialog.BirthdayPickListener,
		SelectLocationView.OnLocationSettingClickListener {
	private static final String LOG_TAG = LogUtil.tag(PerfectUserInfoActivity.class);
	private EditText nameEdit;
	private RadioGroup genderGroup;
	private TextView genderView;
	private TextView birthdayView;
	private TextView locationView;
	private TextView nicknameView;
	private HFButton saveButton;
	private HFButton deleteRelationButton;
	private Button modifyHeadButton;
	private TextView titleView;
	private ImageView headImageView;
	private ImageView iconView;
	private TextView addInfoDescView;
	private RelativeLayout genderSelectedLayout;
	private RelativeLayout genderRadioLayout;
	private LinearLayout avatarLayout;
	private TextView leftButton;
	private TextView rightButton;
	private ImageView arrowView;
	private LocationManager locationManager;
	private SelectLocationView locationPicker;
	private String localHeadPath;
	/**
	 * Set from the disease screen's result (request 1001) and read by saveProfile, where a true
	 * value counts as a change and forces a save.
	 */
	private boolean diseaseUpdated = false;
	/**
	 * Set from the name-change screen's result (request 1003); like diseaseUpdated, it defeats
	 * saveProfile's nothing-changed early exit.
	 */
	private boolean nameUpdated = false;
	private boolean birthdayUpdated = false;
	/**
	 * True only after uploadPendingData has pushed the new relation to the server; it travels in
	 * message 1005 so applyHeadMessage knows whether the relation has a server rid to attach a
	 * head to.
	 */
	private boolean uploadFinished = false;
	/**
	 * Tells uploadHeadForRelation to send the bundled asset's file name instead of uploading a
	 * file. A gallery crop (request 1002) clears it; choosing a built-in avatar in the
	 * add-relation role sets it.
	 */
	private boolean isAssetHead = false;
	private String roleStatus = StringUtil.EMPTY;
	private String nickname = StringUtil.EMPTY;
	/**
	 * Gender codes used throughout: "1" is male and "2" is female.
	 */
	private String gender = "0";
	private String birthday = "0";
	private String province = StringUtil.EMPTY;
	private String city = StringUtil.EMPTY;
	private String diseases;
	private JacksonUtil jsonMapper;
	private HeadPortraitPopup headPopup;
	/**
	 * Intent extra key; when false or absent, the avatar panel is hidden in onCreate.
	 */
	public static final String showHeaderPanelExtra = "is_show_header_panel";
	private boolean showHeaderPanel;
	private boolean genderChanged = false;
	/**
	 * Worker threads post results here, so every view update runs on the thread that created the
	 * activity. Codes: 1 prompts for location settings, 2 shows an uploaded head, 3 reports a
	 * failed upload, 1005 follows the relation sync.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					promptLocationSettings();
					break;
				case 2:
					loadHeadFromMessage(msg);
					hideHeadPopupAndLoading();
					onUploadHeadSuccess();
					break;
				case 3:
					hideHeadPopupAndLoading();
					onUploadFailed();
					break;
				case 1005:
					showLoadingView();
					applyHeadMessage(msg);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs after the add-relation sync posts 1005. If the sync succeeded and a head was picked
	 * earlier, that head is uploaded and isAssetHead keeps its last value. Otherwise the default
	 * asset head_1 is uploaded as an asset.
	 */
	private void applyHeadMessage(Message msg) {
		if (Boolean.valueOf(msg.getData().getBoolean("isFinishUploadUserAndRelationFlag"))) {
			if (StringUtil.isNotEmpty(localHeadPath)) {
				uploadHeadAsync(localHeadPath);
			} else {
				isAssetHead = true;
				uploadHeadAsync("assets://head_1.jpg");
			}
		} else {
			isAssetHead = true;
			uploadHeadAsync("assets://head_1.jpg");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtil.initActivity(this);
		setContentView(R.layout.activity_perfectuserinfo);
		// Read before initViews, because applyHeaderPanelVisibility reads this flag; roleStatus
		// must likewise be read first, since every role check in initViews and loadProfileData
		// compares it.
		showHeaderPanel = getIntent().getBooleanExtra(showHeaderPanelExtra, false);
		readRoleStatus();
		initViews();
		setupHeadPopupClick();
		loadProfileData();
	}

	private void readRoleStatus() {
		if (getIntent() != null) {
			roleStatus = getIntent().getStringExtra("role_status");
		}
		jsonMapper = JacksonUtil.getInstance();
	}

	private void setupHeadPopupClick() {
		// Each click builds a new popup, so the popup's own show/dismiss toggle starts from a
		// hidden window every time.
		modifyHeadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headPopup = new HeadPortraitPopup();
				headPopup.showAt(avatarLayout);
			}
		});
	}

	public void initTitleBar() {
		leftButton = (TextView) findViewById(R.id.imagebutton_profile_head_view_left);
		rightButton = (TextView) findViewById(R.id.textview_profile_head_view_right);
		titleView = (TextView) findViewById(R.id.textview_profile_head_view_title);
		// The right button gets a listener only in the first-info role, but it is hidden in every
		// role by the last line of this method.
		if (isFirstInfoRole()) {
			rightButton.setOnClickListener(this);
			titleView.setText(R.string.perfect_user_info_title);
		} else if (isUpdUserRole()) {
			titleView.setText(R.string.upd_profile_info);
		}
		rightButton.setVisibility(View.GONE);
	}

	private boolean isFirstInfoRole() {
		return roleStatus.equals("IS_USER_FIRST_INFO");
	}

	private boolean isUpdRelationRole() {
		return roleStatus.equals("IS_UPD_RELATION_INFO");
	}

	private boolean isUpdUserRole() {
		return roleStatus.equals("IS_UPD_USER_INFO");
	}

	private boolean isAddRelationRole() {
		return roleStatus.equals("IS_ADD_RELATION_INFO");
	}

	private void applyHeaderPanelVisibility() {
		if (showHeaderPanel) {
			avatarLayout.setVisibility(View.VISIBLE);
		} else {
			avatarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before loadProfileData, which writes into these views; applyRoleVisibility also
	 * depends on the title-bar buttons that initTitleBar binds first.
	 */
	public void initViews() {
		initTitleBar();
		avatarLayout = (LinearLayout) findViewById(R.id.linearlayout_avatar);
		applyHeaderPanelVisibility();
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nicknameView = (TextView) findViewById(R.id.textview_nickname);
		arrowView = (ImageView) findViewById(R.id.imageview_goarrow);
		genderView = (TextView) findViewById(R.id.text_gender);
		genderGroup = (RadioGroup) findViewById(R.id.radiogroup_gender);
		findViewById(R.id.relative_nickname).setOnClickListener(this);
		findViewById(R.id.layout_birthday).setOnClickListener(this);
		findViewById(R.id.layout_location).setOnClickListener(this);
		findViewById(R.id.layout_gender_selected_textview).setOnClickListener(this);
		locationView = (TextView) findViewById(R.id.text_location);
		birthdayView = (TextView) findViewById(R.id.text_birthday);
		genderSelectedLayout = (RelativeLayout) findViewById(R.id.layout_gender_selected_textview);
		genderRadioLayout = (RelativeLayout) findViewById(R.id.layout_gender_selected_radio);
		saveButton = (HFButton) findViewById(R.id.hfbutton_save_and_test);
		deleteRelationButton = (HFButton) findViewById(R.id.hfbutton_del_relation);
		modifyHeadButton = (Button) findViewById(R.id.btn_modify_head_portraits);
		headImageView = (ImageView) findViewById(R.id.show_head_portrait);
		iconView = (ImageView) findViewById(R.id.image_icon);
		addInfoDescView = (TextView) findViewById(R.id.textview_add_info_desc);
		applyRoleVisibility();
	}

	/**
	 * Only the first-info and add-relation roles show the editable name field; the two update
	 * roles show the name as text with an arrow instead, since renaming there goes through
	 * ChangeNameActivity. Only the update-relation role shows the delete button.
	 */
	public void applyRoleVisibility() {
		if (isFirstInfoRole()) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			avatarLayout.setVisibility(View.GONE);
			nameEdit.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);
			addInfoDescView.setVisibility(View.VISIBLE);
		} else if (isUpdUserRole()) {
			nameEdit.setVisibility(View.GONE);
			iconView.setVisibility(View.INVISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			addInfoDescView.setVisibility(View.GONE);
		} else if (isAddRelationRole()) {
			nicknameView.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);
			saveButton.setText(R.string.finsh);
			deleteRelationButton.setVisibility(View.GONE);
			addInfoDescView.setVisibility(View.VISIBLE);
		} else if (isUpdRelationRole()) {
			nameEdit.setVisibility(View.GONE);
			iconView.setVisibility(View.INVISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			deleteRelationButton.setVisibility(View.VISIBLE);
			addInfoDescView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the user's or the relation's fields into the activity fields that refreshProfileViews
	 * renders and saveProfile later compares against. A relation role with no rid starts from a
	 * fresh User_Relation, so the form opens with that object's defaults and an empty name.
	 */
	public void loadProfileData() {
		if (isUpdUserRole() || isFirstInfoRole()) {
			nickname = application.currentUser.name;
			gender = application.currentUser.gender;
			birthday = application.currentUser.birthday;
			province = application.currentUser.province;
			city = application.currentUser.city;
			diseases = application.currentUser.diseases;
			loadHeadImage(application.currentUser.head_image);
		} else if (isUpdRelationRole() || isAddRelationRole()) {
			if (TextUtils.isEmpty(rid)) {
				relation = new User_Relation();
				gender = relation.gender;
				birthday = relation.birthday;
				province = relation.province;
				city = relation.city;
				diseases = relation.diseases;
			} else {
				nickname = relation.name;
				titleView.setText(nickname);
				gender = relation.gender;
				birthday = relation.birthday;
				province = relation.province;
				city = relation.city;
				diseases = relation.diseases;
			}
			loadHeadImage(relation.head_image);
		}
		refreshProfileViews();
	}

	/**
	 * An empty or null URL falls back to the bundled default avatar head_1.
	 */
	private void loadHeadImage(String headUrl) {
		if (!TextUtils.isEmpty(headUrl)) {
			imageLoader.displayImage(headUrl, headImageView, ImageOptions.getInstance().build());
		} else {
			imageLoader.displayImage("assets://head_1.jpg", headImageView, ImageOptions.getInstance().build());
		}
	}

	public void refreshProfileViews() {
		nicknameView.setText(nickname);
		// The gender views are only set when a birthday exists. With no birthday (empty or "0")
		// the radio group is shown instead, and saveProfile then reads gender from it.
		if (!TextUtils.isEmpty(birthday) && !birthday.equals("0")) {
			// stored as yyyyMMdd, shown as yyyy-MM-dd
			if (birthday.length() == 8) {
				String birthdayText = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-"
						+ birthday.substring(6, 8);
				birthdayView.setText(birthdayText);
			} else {
				birthdayView.setText(birthday);
			}
			if (gender != null) {
				if (gender.equals("1")) {
					genderView.setText(R.string.male);
					genderRadioLayout.setVisibility(View.GONE);
					genderSelectedLayout.setVisibility(View.VISIBLE);
				} else if (gender.equals("2")) {
					genderView.setText(R.string.female);
					genderRadioLayout.setVisibility(View.GONE);
					genderSelectedLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			titleView.setText(R.string.finish_data);
			genderRadioLayout.setVisibility(View.VISIBLE);
			genderSelectedLayout.setVisibility(View.GONE);
		}
		// In the add-relation role, any radio change re-enables the save button and shows a gender
		// hint dialog.
		if (isAddRelationRole()) {
			genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					saveButton.setEnabled(true);
					DialogUtil.showGenderHint(PerfectUserInfoActivity.this, null);
				}
			});
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		createLocationPicker();
	}

	/**
	 * Only the user roles give the picker the location manager and the handler. Relation roles
	 * pass null for both, and the two roles use different constant name arrays.
	 */
	public void createLocationPicker() {
		if (isUpdUserRole() || isFirstInfoRole()) {
			locationPicker = new SelectLocationView(context, province, locationView, this, locationManager, handler,
					Constant.weekdayNames, city);
		} else if (isUpdRelationRole() || isAddRelationRole()) {
			locationPicker = new SelectLocationView(context, province, locationView, this, null, null,
					Constant.monthNames, city);
		}
	}

	/**
	 * Shared by the success (2) and failure (3) paths, so the popup and loading view close
	 * whichever way an upload ends.
	 */
	private void hideHeadPopupAndLoading() {
		if (headPopup != null) {
			headPopup.dismissPopup();
		}
		dimissLoadingView();
	}

	private void loadHeadFromMessage(Message msg) {
		imageLoader.displayImage(msg.getData().getString("headImagePath"), headImageView, ImageOptions.getInstance()
				.build());
	}

	/**
	 * Used in the add-relation role, where the relation has no server rid yet. The cropped file is
	 * only previewed and remembered in localHeadPath, and applyHeadMessage uploads it after the
	 * sync.
	 */
	private void showLocalHead(String headPath) {
		imageLoader.displayImage("file:///" + headPath, headImageView, ImageOptions.getInstance().build());
		localHeadPath = headPath;
		dimissLoadingView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_birthday:
				if (isUpdRelationRole() || isUpdUserRole()) {
					// Only the update roles register this activity as the pick listener.
					new BirthdayPickerDialog(this, birthday, birthdayView, this).show();
				} else {
					new BirthdayPickerDialog(this, birthday, birthdayView).show();
				}
				break;
			case R.id.layout_location:
				locationPicker.show();
				break;
			case R.id.hfbutton_save_and_test:
				// Disabled before saving so a second tap cannot start another save; every
				// validation failure in saveProfile re-enables it.
				saveButton.setEnabled(false);
				saveProfile();
				break;
			case R.id.hfbutton_del_relation:
				// Button 0 confirms. The relation is not removed; status "0" and has_local_change
				// "1" mark it deleted locally for a later sync, and the "delRelation" extra tells
				// the caller.
				DialogUtil.showDeleteConfirm(this, new AlertDialogFragment.AlertActionListener() {
					@Override
					public void onAction(Bundle args, String tag, int button) {
						if (button == 0) {
							try {
								relation.status = "0";
								relation.has_local_change = "1";
								application.relationDao.update(relation);
								Intent intent = new Intent();
								intent.putExtra("delRelation", true);
								PerfectUserInfoActivity.this.setResult(RESULT_OK, intent);
								PerfectUserInfoActivity.this.finish();
							} catch (SQLException e) {
								LogUtil.e(tag, e.getLocalizedMessage());
							}
						}
					}
				});
				break;
			case R.id.relative_nickname:
				if (isUpdUserRole() || isUpdRelationRole()) {
					Intent intent_changename = new Intent(context, ChangeNameActivity.class);
					// The role extra is "IS_UPD_USER_INFO" even for a relation; the "rid" extra,
					// added when present, is what distinguishes the relation case.
					intent_changename.putExtra("role_status", "IS_UPD_USER_INFO");
					if (!TextUtils.isEmpty(rid)) {
						intent_changename.putExtra("rid", rid);
					}
					startActivityForResult(intent_changename, 1003);
				}
				break;
			case R.id.imagebutton_profile_head_view_left:
				// In the update roles, leaving goes through saveProfile, which either finishes at
				// once (nothing changed) or saves and then finishes.
				if (isUpdRelationRole() || isUpdUserRole()) {
					saveProfile();
				} else {
					PerfectUserInfoActivity.this.finish();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(this, getResources().getString(R.string.perfect_user_info_title));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this, getResources().getString(R.string.perfect_user_info_title));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Every successful result first reloads the user or relation and the nickname, so the
			// switch below works on fresh data.
			if (TextUtils.isEmpty(rid)) {
				RefreshUser();
				nickname = application.currentUser.name;
			} else {
				RefreshRelation();
				nickname = relation.name;
			}
			switch (requestCode) {
			case 2:
				// Gallery pick (HeadPortraitPopup.PICK_IMAGE_REQUEST) goes on to cropping, whose
				// result returns as request 1002.
				cropImage(data);
				break;
			case 1001:
				if (data != null) {
					diseases = data.getStringExtra("diseaseString");
					diseaseUpdated = data.getBooleanExtra("isUpdDisease", false);
				}
				// In the add and first-info roles the diseases are kept in memory until save; in
				// the update roles they were stored already, so the fresh copy is reloaded
				// instead.
				if (isAddRelationRole()) {
					relation.diseases = diseases;
				} else if (isFirstInfoRole()) {
					application.currentUser.diseases = diseases;
				} else if (TextUtils.isEmpty(rid)) {
					RefreshUser();
					diseases = application.currentUser.diseases;
				} else {
					RefreshRelation();
					diseases = relation.diseases;
				}
				break;
			case 1002:
				// Update roles upload at once, so they need a network; the add-relation role only
				// previews the crop and is not checked.
				if ((isUpdRelationRole() || isUpdUserRole()) && !NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
					break;
				}
				showLoadingView();
				isAssetHead = false;
				dispatchHeadSource(resolveCropPath(data));
				break;
			case 1003:
				setResult(RESULT_OK);
				if (data != null) {
					nameUpdated = data.getBooleanExtra("isUpdName", false);
				}
				nicknameView.setText(nickname);
				if (isUpdRelationRole()) {
					titleView.setText(nickname);
				}
				// Called after the name change so that user state reflects the new name.
				application.resetUserState();
				break;
			case 1004:
				genderChanged = true;
				application.currentUser.gender = gender;
				UserProfileManager.getInstance().save();
				break;
			}

		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 1004:
				String genderGalaxy;
				// Cancelling the gender screen flips the gender. For example, gender "1" (male)
				// shows the female label and becomes "2"; any other value shows male and becomes
				// "1".
				genderGalaxy = gender.equals("1") ? getString(R.string.female) : getString(R.string.male);
				genderView.setText(genderGalaxy);
				if (gender.equals("1")) {
					gender = "2";
				} else {
					gender = "1";
				}
				application.currentUser.gender = gender;
				break;
			}
		}

	}

	private void cropImage(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			Intent cutIntent = new Intent(this, ZoomPhotoActivity.class);
			cutIntent.setData(uri);
			startActivityForResult(cutIntent, 1002);
		}
	}

	/**
	 * An empty path, such as from a null crop result, is reported as failure 3. The add-relation
	 * role previews locally; the other roles upload right away.
	 */
	private void dispatchHeadSource(String headPath) {
		if (StringUtil.isEmpty(headPath)) {
			handler.sendEmptyMessage(3);
		} else if (isAddRelationRole()) {
			showLocalHead(headPath);
		} else {
			uploadHeadAsync(headPath);
		}
	}

	/**
	 * The network call runs on a new thread, and results return only as handler messages 2 or 3.
	 * In the add-relation role it uses uploadHeadForRelation; otherwise the relation's rid is
	 * sent, or an empty rid for the user's own head.
	 */
	public void uploadHeadAsync(final String headPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (StringUtil.isEmpty(headPath)) {
					handler.sendEmptyMessage(3);
					return;
				}
				if (isAddRelationRole()) {
					uploadHeadForRelation(headPath);
					return;
				}
				if (relation != null && StringUtil.isNotEmpty(relation.rid)) {
					String result = ApiClient.getInstance(context).postHead(headPath, relation.rid);
					handleHeadResponse(result);
				} else {
					String result = ApiClient.getInstance(context).postHead(headPath, StringUtil.EMPTY);
					handleHeadResponse(result);
				}
			}
		}).start();
	}

	private void uploadHeadForRelation(String headPath) {
		String result;
		if ((relation != null) && StringUtil.isNotEmpty(relation.rid)) {
			if (isAssetHead) {
				result = ApiClient.getInstance(context).postAssetHead(headPath.substring("assets://".length(), headPath.length()),
						relation.rid);
			} else {
				result = ApiClient.getInstance(context).postHead(headPath, relation.rid);
			}
			handleHeadResponse(result);
		}
	}

	/**
	 * A missing or unsuccessful response becomes message 3. On success, the returned image URL is
	 * stored on the relation (relation roles) or on the user, based on role rather than on which
	 * rid was sent.
	 */
	private void handleHeadResponse(String responseString) {
		if (!StringUtil.isEmpty(responseString)) {
			HeadImageResponse response = parseHeadResponse(responseString);
			if (response.getSuccess()) {
				if (isAddRelationRole() || isUpdRelationRole()) {
					saveRelationHead(response.getHeadimg());
				} else {
					saveUserHead(response.getHeadimg());
				}
				return;
			}
		}
		handler.sendEmptyMessage(3);
	}

	private HeadImageResponse parseHeadResponse(String responseString) {
		LogUtil.e(LOG_TAG, responseString);
		return jsonMapper.readValue(responseString, HeadImageResponse.class);
	}

	private void saveRelationHead(String headImage) {
		relation.head_image = headImage;
		try {
			onHeadUploaded(application.relationDao.update(relation), relation.head_image);
		} catch (SQLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	private void saveUserHead(String headImage) {
		application.currentUser.head_image = headImage;
		try {
			onHeadUploaded(application.userDao.update(application.currentUser),
					application.currentUser.head_image);
		} catch (SQLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Treats zero updated rows as a failure, so the new head is only shown once it is stored in
	 * the database.
	 */
	private void onHeadUploaded(int rows, String headImagePath) {
		if (rows <= 0) {
			handler.sendEmptyMessage(3);
		} else {
			sendHeadPathMessage(headImagePath);
		}
	}

	private void sendHeadPathMessage(String headImagePath) {
		Bundle data = new Bundle();
		data.putString("headImagePath", headImagePath);
		Message message = handler.obtainMessage();
		message.what = 2;
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * The crop screen returns only a file name in "picname"; it is joined to the storage
	 * directory. Null data yields an empty path, which dispatchHeadSource reports as failure.
	 */
	private String resolveCropPath(Intent data) {
		String imgPath = StringUtil.EMPTY;
		if (data != null) {
			String imgName = data.getStringExtra("picname");
			imgPath = StorageUtil.getDir() + File.separator + imgName;
		}
		return imgPath;
	}

	/**
	 * Every validation failure re-enables the save button, shows a hint and returns without
	 * saving.
	 */
	private void saveProfile() {
		if (isAddRelationRole() || isFirstInfoRole()) {
			String nameNew = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nameNew)) {
				saveButton.setEnabled(true);
				DialogUtil.showEmptyHint(this, null);
				return;
			}
			// Any result other than -1 means the name is taken.
			if (NameDao.getInstance().countByName(nameNew) != -1) {
				saveButton.setEnabled(true);
				DialogUtil.showNameExists(this, null, nameNew);
				return;
			}

			if (isUpdUserRole() || isFirstInfoRole()) {
				application.currentUser.name = nameNew;
			} else if (isAddRelationRole() || isUpdRelationRole()) {
				// A relation may not share the signed-in user's name.
				if (nameNew.equals(application.currentUser.name)) {
					saveButton.setEnabled(true);
					DialogUtil.showNameExists(this, null, nameNew);
					return;
				}
				relation.name = nameNew;
			}
		}

		birthday = StringUtil.formatBirthday(birthdayView.getText().toString());
		String cityNew = locationView.getText().toString();
		// "点击设置" is the placeholder text the birthday and location views show when unset, so
		// seeing it means the field was never chosen.
		if ((TextUtils.isEmpty(birthday) || birthday.equals("0")) || birthday.equals("点击设置")
				|| (cityNew.equals("点击设置"))) {
			saveButton.setEnabled(true);
			DialogUtil.showEmptyHint(this, null);
			return;
		}
		// The radio group is visible only when no birthday was stored (see refreshProfileViews).
		// An unchecked group returns -1 and is rejected.
		if (genderRadioLayout.getVisibility() == View.VISIBLE) {
			int id = genderGroup.getCheckedRadioButtonId();
			if (id == R.id.radio_male) {
				gender = "1";
			} else if (id == R.id.radio_female) {
				gender = "2";
			} else if (id == -1) {
				saveButton.setEnabled(true);
				DialogUtil.showEmptyHint(this, null);
				return;
			}
		}
		// An empty province is stored as "0", the same marker used below for a cleared user
		// location.
		if (TextUtils.isEmpty(this.province)) {
			this.province = "0";
		}
		if (isUpdUserRole() || isFirstInfoRole()) {
			// nothing changed: leave without saving
			if (!genderChanged && TextUtils.equals(gender, application.currentUser.gender)
					&& TextUtils.equals(birthday, application.currentUser.birthday) && !nameUpdated && !diseaseUpdated) {
				// The first check accepts an already cleared location: no city chosen and a stored
				// province of "0". The second accepts an unchanged province and city. Either way
				// the user leaves with RESULT_OK and nothing is written.
				if (TextUtils.isEmpty(city) && TextUtils.equals(application.currentUser.province, "0")) {
					setResult(RESULT_OK);
					finish();
					return;
				}
				if (TextUtils.equals(province, application.currentUser.province)
						&& TextUtils.equals(city, application.currentUser.city)) {
					setResult(RESULT_OK);
					finish();
					return;
				}
			}
			if (!TextUtils.equals(birthday, application.currentUser.birthday)) {
				birthdayUpdated = true;
			}
			application.currentUser.gender = gender;
			application.currentUser.birthday = birthday;
			// An empty city clears the user's location: province "0" and an empty city. The
			// preferences keep the located place that other screens fall back to.
			if (TextUtils.isEmpty(city)) {
				application.currentUser.province = "0";
				application.currentUser.city = StringUtil.EMPTY;
			} else {
				application.currentUser.province = province;
				application.currentUser.city = city;
				application.userPrefs.setProvince(province);
				application.userPrefs.setCity(city);
			}
		} else if (isAddRelationRole() || isUpdRelationRole()) {
			// For relations, all four fields plus the name and disease flags must match for the
			// screen to close without saving.
			if (TextUtils.equals(gender, relation.gender) && TextUtils.equals(birthday, relation.birthday)
					&& TextUtils.equals(city, relation.city) && TextUtils.equals(province, relation.province)
					&& !nameUpdated && !diseaseUpdated) {
				setResult(RESULT_OK);
				finish();
				return;
			}
			relation.gender = gender;
			relation.birthday = birthday;
			relation.city = city;
			relation.province = province;
		}
		// dispatchSave writes the data before finishAfterSave ends the screen, so the result
		// extras are set before finish().
		dispatchSave();
		finishAfterSave();
	}

	private void finishAfterSave() {
		if (isAddRelationRole()) {
			startNewRelationUpload();
		} else if (isUpdRelationRole()) {
			finishWithRid();
		} else {
			finish();
		}
	}

	/**
	 * Runs the server sync off the main thread. In this role the screen is later closed by the
	 * head-upload result handling (or at once when offline), not here.
	 */
	private void startNewRelationUpload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadPendingData();
			}
		}).start();
	}

	private void dispatchSave() {
		if (isUpdUserRole() || isFirstInfoRole()) {
			returnUserResult();
		} else if (isAddRelationRole() || isUpdRelationRole()) {
			saveRelationLocally();
		}
	}

	/**
	 * The result extras tell the caller whether birthday or gender changed. A first-time user also
	 * gets the default avatar uploaded. The server push itself is handed to UploadService.
	 */
	private void returnUserResult() {
		UserProfileManager.getInstance().save();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isUpdBirthday", birthdayUpdated);
		resultIntent.putExtra("changeGender", genderChanged);
		if (isFirstInfoRole()) {
			AvatarUploader.upload(context, "assets://head_1.jpg", null, application, false, false, null);
			resultIntent.putExtra("role_status", "IS_USER_FIRST_INFO");
		}
		Intent intent = new Intent(this, UploadService.class);
		intent.putExtra("upload", "postUserData");
		context.startService(intent);
		setResult(RESULT_OK, resultIntent);
	}

	private void saveRelationLocally() {
		NameDao.getInstance().saveRelation(relation, rid);
	}

	public void onDialogCancel() {
	}

	@Override
	public void onLocationClickSetting(String[] areas) {
		province = areas[0];
		city = areas[1];
	}

	/**
	 * Needs a network in every role. In the add-relation role the chosen asset is only previewed
	 * and remembered for upload after the sync; otherwise AvatarUploader uploads it and its
	 * callback is turned into message 2 or 3.
	 */
	public void applyHeadSelection(Activity activity, final String headPath) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, getString(R.string.no_internet_connect_hint));
		} else if (isAddRelationRole()) {
			showLoadingView();
			imageLoader.displayImage(headPath, headImageView, ImageOptions.getInstance().build());
			hideHeadPopupAndLoading();
			isAssetHead = true;
			localHeadPath = headPath;
		} else {
			showLoadingView();
			AvatarUploader.upload(activity, headPath, relation, application, isAddRelationRole(), isUpdRelationRole(),
					new HeadImageCallback() {
						@Override
						public void onHeadImageReady(final String headImagePath) {
							if (TextUtils.isEmpty(headImagePath)) {
								handler.sendEmptyMessage(3);
							} else {
								sendHeadPathMessage(headImagePath);
							}
						}
					});
		}
	}

	@Override
	public void OnActionTaken(Bundle args, String tag) {
		super.OnActionTaken(args, tag);
	}

	/**
	 * Runs on a background thread. The user is pushed first if flagged with local changes, and is
	 * marked synced only when the server echoes has_local_change "0". The relation is pushed next;
	 * on success its local rid is replaced with the server's. Message 1005 then starts the head
	 * upload.
	 */
	public void uploadPendingData() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			try {
				if (application.currentUser.has_local_change.equals("1")) {
					String result = ApiClient.getInstance(context).syncUser(application.currentUser);
					if (!TextUtils.isEmpty(result)) {
						// 更新发送成功
						User_User_Root root = JacksonUtil.getInstance().readValue(result, User_User_Root.class);
						if (root.user.has_local_change.equals("0")) {
							application.currentUser.has_local_change = "0";
							application.userDao.update(application.currentUser);
						}
					}
				}
				application.resetUserState();
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, e.getLocalizedMessage());
			}
			try {
				if ((application.relations != null) && relation.has_local_change.equals("1")) {
					String result = ApiClient.getInstance(context).syncRelation(relation);
					if (!TextUtils.isEmpty(result)) {
						User_Relation_Root root = JacksonUtil.getInstance().readValue(result, User_Relation_Root.class);
						if ((root != null) && root.relation.has_local_change.equals("0")) {
							relation.has_local_change = "0";
							RelationSyncManager.getInstance().syncRelation(application.currentUser.uid, relation.rid,
									root.relation.rid);
							// updateId receives the relation while it still has its old rid, and
							// the server rid is assigned only afterwards, before the final update.
							application.relationDao.updateId(relation, root.relation.rid);
							relation.rid = root.relation.rid;
							application.relationDao.update(relation);
						}
					}
					RefreshRelation();
					application.resetUserState();
					uploadFinished = true;
					sendUploadFlag();
				}
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, e.getLocalizedMessage());
				handler.sendEmptyMessage(3);
			}
		} else {
			// Offline, the relation stays flagged as locally changed and the screen closes at once
			// with the local rid.
			uploadFinished = false;
			finishWithRid();
		}
	}

	private void sendUploadFlag() {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putBoolean("isFinishUploadUserAndRelationFlag", uploadFinished);
		msg.setData(data);
		msg.what = 1005;
		handler.sendMessage(msg);
	}

	/**
	 * Returns the relation's current rid, which is the server rid after a successful sync.
	 */
	private void finishWithRid() {
		Intent ret = new Intent();
		ret.putExtra("rid", relation.rid);
		setResult(RESULT_OK, ret);
		dimissLoadingView();
		finish();
	}

	private void promptLocationSettings() {
		DialogUtil.showLocationSettings(PerfectUserInfoActivity.this, new AlertDialogFragment.AlertActionListener() {
			@Override
			public void onAction(Bundle args, String tag, int button) {
				if (button == 0) {
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			}
		});
	}

	/**
	 * In the add-relation role, a finished head upload is the last step, so it closes the screen;
	 * the other roles stay open.
	 */
	private void onUploadHeadSuccess() {
		if (isAddRelationRole()) {
			ToastUtil.show(context, getString(R.string.upload_file_success));
			finishWithRid();
		} else {
			ToastUtil.show(context, getString(R.string.upload_head_image_success));
		}
	}

	/**
	 * Only the add-relation role reacts to a failure, closing the screen anyway since the relation
	 * itself is already saved.
	 */
	private void onUploadFailed() {
		if (isAddRelationRole()) {
			ToastUtil.show(context, getString(R.string.upload_file_fail));
			finishWithRid();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back behaves like the left title button: update roles save first, the others just
			// close. Returning false after a handled back key skips the default handling in super.
			if (isUpdRelationRole() || isUpdUserRole()) {
				saveProfile();
			} else {
				finish();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Offers eight built-in avatars in a grid and a button that opens the gallery. The gallery
	 * result arrives in the activity's onActivityResult as request 2.
	 */
	public class HeadPortraitPopup extends PopupWindow {
		public static final int PICK_IMAGE_REQUEST = 2;
		private HFButton chooseAlbumButton;
		private View contentView;
		private int popupWidth;

		public HeadPortraitPopup() {
			super(PerfectUserInfoActivity.this);
			contentView = LayoutInflater.from(PerfectUserInfoActivity.this).inflate(R.layout.popup_window_modify_head_portrait,
					null);
			initButton();
			bindSaveListener(PerfectUserInfoActivity.this);
			PerfectUserInfoActivity.this.getWindowManager().getDefaultDisplay().getHeight();
			popupWidth = PerfectUserInfoActivity.this.getWindowManager().getDefaultDisplay().getWidth();
			setContentView(contentView);
			// The popup is 58 dp narrower than the display; its height wraps its content.
			setWidth(popupWidth - DensityUtil.dp2px(context, 58));
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setOutsideTouchable(false);
			update();
			setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucence)));
		}

		private void initButton() {
			chooseAlbumButton = (HFButton) contentView.findViewById(R.id.btn_choose_picture_from_album);
			initGrid();
		}

		private void initGrid() {
			GridView gridView = (GridView) contentView.findViewById(R.id.grid_head_image_grid_view);
			int[] days = Constant.dayOffsets;
			gridView.setAdapter(new AvatarGridAdapter(context, days, imageLoader));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onHeadOptionPicked(position);
				}
			});
		}

		/**
		 * Grid positions 0 to 7 map to the assets head_1 to head_8; any other position does
		 * nothing.
		 */
		private void onHeadOptionPicked(int position) {
			switch (position) {
			case 0:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_1.jpg");
				break;
			case 1:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_2.jpg");
				break;
			case 2:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_3.jpg");
				break;
			case 3:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_4.jpg");
				break;
			case 4:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_5.jpg");
				break;
			case 5:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_6.jpg");
				break;
			case 6:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_7.jpg");
				break;
			case 7:
				applyHeadSelection(PerfectUserInfoActivity.this, "assets://head_8.jpg");
				break;
			}
		}

		private void bindSaveListener(final Activity activity) {
			chooseAlbumButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openGallery();
					dismissPopup();
				}
			});
		}

		public void dismissPopup() {
			if (this.isShowing()) {
				this.dismiss();
			}
		}

		private void openGallery() {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, PICK_IMAGE_REQUEST);
		}

		/**
		 * Toggles: a popup already showing is dismissed; otherwise it drops down from the parent,
		 * offset 30 dp right and 30 dp up.
		 */
		public void showAt(View parent) {
			if (this.isShowing()) {
				dismissPopup();
			} else {
				showAsDropDown(parent, DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, -30));
			}
		}
	}
}
