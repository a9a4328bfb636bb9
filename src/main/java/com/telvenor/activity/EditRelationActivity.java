/*
 * Creates a new relation record or edits an existing one through a form of name, gender, birthday
 * and province/city, choosing which by whether rid is empty. onCreate copies the relation's values
 * into genderCode, birthday, provinceName and cityName and fills the form from them. It also
 * builds a two-wheel location dialog and a reusable message dialog. The dialogs then change those
 * fields, and saveRelation reads them back. saveRelation validates the form and checks the name
 * against the current user and the stored relations. It then writes through relationDao and
 * returns the rid with RESULT_OK. The left button, an unchanged form or a failed write finish the
 * page without a result.
 */
package com.telvenor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.BirthdayPickerDialog;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelView;
import com.telvenor.widget.ActivityTitleView;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.Date;

/**
 * 新增关系人/修改关系人信息
 */
public class EditRelationActivity extends BaseActivity {
	private static final String PAGE_NAME = "添加亲属页面";
	private static final String TAG = LogUtil.makeLogTag(EditRelationActivity.class);
	/** String "name" */
	EditText nameEdit;
	/** 原先的name */
	String originalName = "";
	/** 男 "1" 女 "2" */
	RadioGroup genderGroup;
	/** 默认 "0"，男 "1"，女 "2" */
	String genderCode = "0";
	TextView birthdayText;
	/**
	 * Holds yyyyMMdd digits; "0" or empty counts as not set, both here and in saveRelation.
	 */
	String birthday = "0";
	TextView locationText;
	/**
	 * Empty means no location; "0" is shown as the network location text.
	 */
	String provinceName = "";
	String cityName = "";
	View locationView;
	AlertDialog locationDialog;
	AlertDialog infoDialog;
	FragmentActivity activity;
	TextView genderText;
	String nameExistMessage;
	String notFinishMessage;
	String ageLimitMessage;
	WheelView provinceWheel;
	WheelView cityWheel;
	LocationManager locationManager;
	private ActivityTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtil.onActivityCreate(this);
		activity = this;
		setContentView(R.layout.activity_editrelation);
		titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
		titleView.setTitleText(getResources().getString(R.string.addnewrelation));
		nameEdit = (EditText) findViewById(R.id.edit_name);
		genderGroup = (RadioGroup) findViewById(R.id.gender);
		birthdayText = (TextView) findViewById(R.id.text_birthday);
		locationText = (TextView) findViewById(R.id.text_location);
		genderText = (TextView) findViewById(R.id.text_gender);
		nameExistMessage = getString(R.string.name_exist);
		notFinishMessage = getString(R.string.not_finish);
		ageLimitMessage = getString(R.string.age_limited);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_gender_selected);
		// The edit branch reads relation directly, so relation must already be loaded whenever rid
		// is not empty.
		if (TextUtils.isEmpty(rid)) {
			// 没有rid，新建关系人
			relation = new User_Relation();
			genderCode = relation.gender;
			birthday = relation.birthday;
			provinceName = relation.province;
			cityName = relation.city;
		} else {
			// 修改信息
			originalName = relation.name;
			titleView.setTitleText(originalName);
			nameEdit.setText(originalName);
			genderCode = relation.gender;
			birthday = relation.birthday;
			provinceName = relation.province;
			cityName = relation.city;
		}
		// With a birthday set, a gender of "1" or "2" is shown as fixed text and the radios are
		// hidden, so gender can't be changed. For example "19900512" is shown as "1990-05-12", and
		// a value of any other length leaves the label as laid out.
		if (!TextUtils.isEmpty(birthday) && !birthday.equals("0")) {
			if (birthday.length() == 8) {
				String text = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
				birthdayText.setText(text);
			}
			if (genderCode != null) {
				if (genderCode.equals("1")) {
					genderText.setText(R.string.male);
					genderGroup.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
				} else if (genderCode.equals("2")) {
					genderText.setText(R.string.female);
					genderGroup.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Without a birthday the name field is emptied, so the name must be typed again; the
			// old name stays only as a hint, and the gender radios are shown.
			titleView.setTitleText(getResources().getString(R.string.finish_data));
			nameEdit.setText("");
			if (!TextUtils.isEmpty(originalName)) {
				// 更改情况下name项为hint而非title
				nameEdit.setHint(originalName);
			}
			genderGroup.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}

		// Inflated once and reused as the body of locationDialog.
		locationView = LayoutInflater.from(context).inflate(R.layout.location, null);

		provinceWheel = (WheelView) locationView.findViewById(R.id.province);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setAdapter(new ArrayWheelAdapter(Constant.provinceNames));
		cityWheel = (WheelView) locationView.findViewById(R.id.city);
		cityWheel.setVisibleItems(5);
		// Each province change swaps in that province's city list from optionsByKey and moves the
		// city wheel back to its first entry.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String province = Constant.provinceNames[newValue];
				cityWheel.setAdapter(new ArrayWheelAdapter(Constant.optionsByKey.get(province)));
				cityWheel.setCurrentItem(0);
			}
		});
		// The label shows province and city joined, or the name once when both are equal; the
		// wheels are then positioned on the saved values by a linear search.
		if (!TextUtils.isEmpty(provinceName)) {
			if (provinceName.equals(cityName)) {
				locationText.setText(provinceName);
			} else {
				locationText.setText(provinceName + cityName);
			}
			if (provinceName.equals("0")) {
				locationText.setText(R.string.network_location);
			}
			// A province that is not listed, such as "0", leaves the first province and its cities.
			cityWheel.setAdapter(new ArrayWheelAdapter(Constant.optionsByKey.get(Constant.provinceNames[0])));
			// Stops at the first matching province; if the saved city is not in its list, this
			// loop leaves the city wheel unpositioned.
			for (int i = 0; i < Constant.provinceNames.length; i++) {
				if (provinceName.equals(Constant.provinceNames[i])) {
					provinceWheel.setCurrentItem(i);
					String[] cities = Constant.optionsByKey.get(provinceName);
					cityWheel.setAdapter(new ArrayWheelAdapter(cities));
					for (int j = 0; j < cities.length; j++) {
						if (cityName.equals(cities[j])) {
							cityWheel.setCurrentItem(j);
							break;
						}
					}
					break;
				}
			}
		} else {
			// With no saved location, both wheels start at their first entries.
			provinceWheel.setCurrentItem(0);
			cityWheel.setAdapter(new ArrayWheelAdapter(Constant.optionsByKey.get(Constant.provinceNames[0])));
			cityWheel.setCurrentItem(0);
		}

		// Any check change shows the gender alert with no listener; the checked id itself is read
		// only later, in saveRelation.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				DialogUtil.showGenderAlert(activity, null);
			}

		});

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationDialog = new AlertDialog.Builder(context).setTitle(R.string.location).setView(locationView)
				.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The wheel indices are turned back into names, so after this dialog
						// provinceName and cityName come from the Constant lists; the city index
						// refers to the list the changing listener last set.
						int provinceNumber = provinceWheel.getCurrentItem();
						provinceName = Constant.provinceNames[provinceNumber];
						cityName = Constant.optionsByKey.get(provinceName)[cityWheel.getCurrentItem()];
						if (provinceName.equals(cityName)) {
							locationText.setText(provinceName);
						} else {
							locationText.setText(provinceName + cityName);
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Shared by every validation message; saveRelation sets the message before each show.
		infoDialog = new AlertDialog.Builder(context).setTitle(R.string.information).create();
		infoDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The picker gets the current birthday and birthdayText; saveRelation reads the
			// birthday back from that label, not from the field.
			case R.id.layout_birthday:
				BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(this, birthday, birthdayText);
				birthdayPickerDialog.showPicker();
				break;
			case R.id.layout_location:
				locationDialog.show();
				break;
			case R.id.btn_right:
				// Logs the event before saving, so it is recorded even when validation then stops
				// the save.
				MobclickAgent.onEvent(context, "FINISH_USERINFO", "new_comer添加关系人");
				saveRelation();
				break;
			case R.id.btn_left:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * The birthday is rebuilt by stripping dashes from the label, e.g. "1990-05-12" becomes
	 * "19900512"; an empty label gives "", which fails the check further down.
	 */
	private void saveRelation() {
		// 生日
		birthday = birthdayText.getText().toString().replace("-", "");
		// 姓名
		String tmpname = nameEdit.getText().toString();
		// 检查姓名和性别是否填写
		if (TextUtils.isEmpty(tmpname)) {
			infoDialog.setMessage(notFinishMessage);
			infoDialog.show();
			return;
		} else if (!tmpname.equals(originalName)) {
			// Reached only when the name differs from the one being edited, so keeping the same
			// name is never flagged as a clash with itself.
			try {

				if (tmpname.equals(application.currentUser.name)) {
					infoDialog.setMessage(nameExistMessage);
					infoDialog.show();
					return;
				}
				// Looks for an active relation (status 1) of the current uid with the same name; a
				// SQL error is only printed, and the save goes on as if there were no clash.
				User_Relation temp = application.relationDao.queryForFirst(application.relationDao.queryBuilder().where()
						.eq("uid", application.currentUser.uid).and().eq("status", 1).and().eq("name", tmpname).prepare());
				if (temp != null) {
					infoDialog.setMessage(nameExistMessage);
					infoDialog.show();
					return;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// Gender is read only while the radios are visible, otherwise the stored genderCode is
		// kept; with no button checked the id is -1 and the save stops.
		if (genderGroup.getVisibility() == View.VISIBLE) {
			int genderInt = genderGroup.getCheckedRadioButtonId();
			if (genderInt == R.id.radio_male) {
				genderCode = "1";
			} else if (genderInt == R.id.radio_female) {
				genderCode = "2";
			} else if (genderInt == -1) {
				infoDialog.setMessage(notFinishMessage);
				infoDialog.show();
				return;
			}
		}
		// Location counts as filled once provinceName is non-empty; cityName is not checked here.
		if (TextUtils.isEmpty(birthday) || birthday.equals("0") || TextUtils.isEmpty(provinceName)) {
			infoDialog.setMessage(notFinishMessage);
			infoDialog.show();
			return;
		}
		// all prepared well
		// 是否发生了变化
		if (relation != null && tmpname.equals(relation.name) && genderCode.equals(relation.gender)
				&& cityName.equals(relation.city) && birthday.equals(relation.birthday)) {
			// Reached when name, gender, city and birthday all match the stored relation (province
			// is not compared), so the page closes with no result.
			finish();
			return;
		} else {
			// 发生变化
			relation.name = nameEdit.getText().toString();
			// Copies every form value onto relation and sets has_local_change to "1", for new and
			// edited rows alike.
			relation.uid = application.currentUser.uid;
			relation.gender = genderCode;
			relation.birthday = birthday;
			relation.province = provinceName;
			relation.city = cityName;
			relation.has_local_change = "1";
			try {
				// 新建
				if (TextUtils.isEmpty(rid)) {
					// The counter in userPrefs is advanced before create, so a failed insert still
					// uses up that rid. New rows start with tizhi "N", status "1" and an addtime
					// formatted by dateFormat01 from the current time.
					int newRid = application.userPrefs.getNextRid();
					application.userPrefs.setNextRid(newRid + 1);
					relation.rid = "" + newRid;
					relation.tizhi = "N";
					relation.status = "1";
					relation.addtime = Constant.dateFormat01.format(new Date());
					application.relationDao.create(relation);
				} else {
					// 更新
					application.relationDao.update(relation);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				finish();
				return;
			}
		}
		// The rid is returned with RESULT_OK only after the database write succeeded.
		Intent intent = new Intent();
		intent.putExtra("rid", relation.rid);
		setResult(RESULT_OK, intent);
		// 无论是否保存成功都结束页面
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(this, PAGE_NAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this, PAGE_NAME);
	}

}
