/*
 * Builds a dialog where the user picks a birth date on year, month and day wheels plus a gender
 * radio button, then uploads both. init does all the setup: sizes the dialog, preselects gender
 * from the current user, fills the year and month wheels, positions the wheels from the birthday
 * text of the given TextView or at defaults, and wires listeners so that any year or month change
 * rebuilds the day wheel for that month's length. The OK button requires a gender, then
 * uploadBirthdayAndSex posts imei, sex and a yyyyMMdd birth code; on success the user is logged in
 * again and the optional OnSettingClickListener receives the code. The context is cast to
 * BaseActivity for progress display, so it must be one.
 */
package com.telvenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.BaseActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.user.User;
import com.telvenor.data.ApiClient;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelDataHelper;
import com.telvenor.widget.wheel.WheelView;

import java.text.ParseException;
import java.util.Calendar;

import okhttp3.MultipartBody;

import rx.Observer;

public class SelectBirthdayAndSexView
{
	Context context;
	OnSettingClickListener settingClickListener;
	RadioButton womanRadio;
	RadioButton menRadio;
	/**
	 * Wheel positions index into these arrays; getDayValues, getBirthdayDisplay and
	 * getBirthdayCode all look values up by position.
	 */
	private
	int[] yearValues;
	private
	int[] monthValues;
	/**
	 * Last string built by getBirthdayDisplay or getBirthdayCode; null until one of them runs.
	 */
	private
	String birthdayText;
	private
	Dialog dialog = null;
	private
	WheelView yearWheel = null;
	private
	WheelView monthWheel = null;
	private
	WheelView dayWheel = null;
	
	public
	SelectBirthdayAndSexView(Context context,TextView birthdayTv)
	{
		init(context,birthdayTv,null);
	}
	
	public
	SelectBirthdayAndSexView(Context context,TextView birthdayTv,OnSettingClickListener onSettingClickListener)
	{
		init(context,birthdayTv,onSettingClickListener);
	}
	
	private
	void init(Context context,TextView birthdayTextView,OnSettingClickListener onSettingClickListener)
	{
		settingClickListener= onSettingClickListener;
		this.context = context;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		
		dialog = new Dialog(context, R.style.DialogTheme);
		dialog.setContentView(R.layout.hf_select_birthday_and_sex);
		Window window = dialog.getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		// Example: a 1080 px wide display gives a dialog width of (int)(1080 * 0.9) = 972.
		p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
		window.setAttributes(p);     //设置生效
		
		yearWheel = (WheelView) dialog.findViewById(R.id.wheel_view_year);
		monthWheel = (WheelView) dialog.findViewById(R.id.wheel_view_month);
		dayWheel = (WheelView) dialog.findViewById(R.id.wheel_view_day);
		womanRadio= (RadioButton) dialog.findViewById(R.id.radio_woman);
		menRadio= (RadioButton) dialog.findViewById(R.id.radio_men);
		// Gender 1 checks the men button and 2 the woman button; any other value leaves both
		// unchecked, so OK keeps showing a toast until one is picked.
		if(TelvenorApplication.getInstance().getCurrentUser().getGender()==1)
		{
			menRadio.setChecked(true);
		}else if(TelvenorApplication.getInstance().getCurrentUser().getGender()==2)
		{
			womanRadio.setChecked(true);
		}
		yearWheel.setVisibleItems(5);
		monthWheel.setVisibleItems(5);
		dayWheel.setVisibleItems(5);
		
		Button okButton = (Button) dialog.findViewById(R.id.ok);
		
		//年月日选择初始化
		yearValues = WheelDataHelper.createRange(year - 100, year - 16);
		monthValues = WheelDataHelper.getMonths();
		String[] yearArray = WheelDataHelper.toStringArray(yearValues);
		String[] monthArray = WheelDataHelper.toStringArray(monthValues);
		yearWheel.setAdapter(new ArrayWheelAdapter<String>(yearArray));
		yearWheel.setLabel(context.getResources().getString(R.string.year));
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthArray));
		monthWheel.setLabel(context.getResources().getString(R.string.month));
		// Built for the first year and month only so the day wheel has an adapter before any
		// selection; it is replaced once positions are set.
		String[] dayArray = getDayValues(0, 0);
		dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayArray));
		dayWheel.setLabel(context.getResources().getString(R.string.day));
		String birthdayDate = birthdayTextView.getText().toString();
		if(!TextUtils.isEmpty(birthdayDate))
		{
			try
			{
				// Converts the displayed text into the dash format; if parsing fails the raw text
				// is kept and still goes through the dash test below.
				birthdayDate=AppConfig.BIRTHDAY_DASH_FORMAT.format(AppConfig.BIRTHDAY_TEXT_FORMAT.parse(birthdayDate));
			}catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
		if (birthdayDate != null && birthdayDate.contains("-")) {
			// With the dashes removed the code is read as four year digits, two month digits and
			// two day digits, each turned into a wheel position.
			String code = birthdayDate.replace("-", "");
			if (!code.equals("0")) {
				int yearInt = Integer.parseInt(code.substring(0, 4));
				int monthInt = Integer.parseInt(code.substring(4, 6));
				int dayInt = Integer.parseInt(code.substring(6, 8));
				
				yearWheel.setCurrentItem(yearInt - (year - 100));
				monthWheel.setCurrentItem(monthInt - 1);
				dayWheel.setCurrentItem(dayInt - 1);
				
				onDateChanged();
			}
		} else {
			// 没有已有生日时使用默认选中位置
			yearWheel.setCurrentItem(yearArray.length - 15);
			monthWheel.setCurrentItem(monthArray.length - 8);
			dayArray = getDayValues(yearWheel.getCurrentItem(), monthWheel
					.getCurrentItem());
			dayWheel.setCurrentItem(dayArray.length - 2);
			
			onDateChanged();
		}
		
		// Rebuilds the day list for the final year and month, since the list set earlier was built
		// for the first year and month.
		String[] mDayArray = getDayValues(yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem());
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mDayArray);
		dayWheel.setAdapter(adapter);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				onDateChanged();
			}
		};
		dayWheel.addChangingListener(listener);
		
		// A year change can alter February's length, so the day list is rebuilt. If the old day
		// position is past the new end it is clamped, e.g. position 30 with a 30-entry list
		// becomes 29.
		OnWheelChangedListener yearListener = new OnWheelChangedListener() {
			@Override
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				int year = yearWheel.getCurrentItem();
				int month = monthWheel.getCurrentItem();
				String[] mDayArray = getDayValues(year, month);
				
				ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mDayArray);
				
				dayWheel.setAdapter(adapter);
				
				int dayItem = dayWheel.getCurrentItem();
				
				if (dayItem >= mDayArray.length) {
					
					dayWheel.setCurrentItem(mDayArray.length - 1);
					
				}
				
				onDateChanged();
				
			}
			
		};
		yearWheel.addChangingListener(yearListener);
		
		// Same rebuild and clamp as for a year change, since months differ in length.
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				int year = yearWheel.getCurrentItem();
				
				int month = monthWheel.getCurrentItem();
				
				String[] mDayArray = getDayValues(year, month);
				
				ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mDayArray);
				
				dayWheel.setAdapter(adapter);
				
				int dayItem = dayWheel.getCurrentItem();
				
				if (dayItem >= mDayArray.length) {
					dayWheel.setCurrentItem(mDayArray.length - 1);
					
				}
				
				onDateChanged();
				
			}
			
		};
		monthWheel.addChangingListener(monthListener);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			
			public void onClick(View v) {
				// Without a gender only a toast is shown and the dialog stays open; with one, the
				// dialog closes as soon as the upload starts, without waiting for its result.
				if (!TextUtils.isEmpty(getSex())) {
					uploadBirthdayAndSex();
					dialog.dismiss();
				} else {
					ToastUtil.show(context, "请选择性别");
				}
			}
		});
	}
	
	public
	String getSex()
	{
		// Codes sent to the server: "2" woman, "1" man, "" when neither is checked; the woman
		// button is tested first.
		String sex;
		if (womanRadio.isChecked())
		{
			sex = "2";
		} else if (menRadio.isChecked())
		{
			sex = "1";
		} else
		{
			sex = "";
		}
		return sex;
	}
	
	public
	void uploadBirthdayAndSex()
	{
		((BaseActivity) context).showMessage(0);
		// Progress is shown before the request, and onError and handleUser both dismiss it;
		// onCompleted does nothing.
		MultipartBody.Builder builder = new MultipartBody.Builder();
		
		builder.setType(MultipartBody.FORM)
				.addFormDataPart("imei", SystemUtils.getDeviceId(context))
				.addFormDataPart("sex", getSex())
				.addFormDataPart("birth", getBirthdayCode());
		
		ApiClient.getInstance().updateUserInfo(builder.build(), new Observer<User>() {
			@Override
			public
			void onCompleted() {
			
			}
			
			@Override
			public
			void onError(Throwable e) {
				ToastUtil.show(context, "上传信息失败，请重试！");
				((BaseActivity) context).dismissProgress();
			}
			
			@Override
			public
			void onNext(User user) {
				handleUser(user);
			}
			
			public
			void handleUser(User user)
			{
				// A null user skips login and the callback but still dismisses the progress.
				if (user != null)
				{
					ToastUtil.show(context, "补全信息成功");
					TelvenorApplication.getInstance().login(user);
					if(settingClickListener!=null)
					{
						// The code is recomputed from the wheels when the response arrives, not
						// captured when OK was pressed.
						settingClickListener.onClickSetting(getBirthdayCode());
					}
					if (dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				((BaseActivity) context).dismissProgress();
			}
		});
	}
	
	public
	String showDialog()
	{
		// Shows the dialog only if it is not already showing and returns birthdayText as it
		// stands, which is null before any birthday string has been built.
		if (!dialog.isShowing())
		{
			dialog.show();
		}
		return birthdayText;
	}
	
	/**
	 * Takes the year and month wheel positions. Leap years are divisible by 4 but not by 100, or
	 * divisible by 400, so a year divisible by 100 but not by 400 gets the non-leap February list.
	 */
	private
	String[] getDayValues(int selectedCountIndex, int selectedProvinceIndex)
	{
		int year = yearValues[selectedCountIndex];
		int month = monthValues[selectedProvinceIndex];
		
		if (month == 2) {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				return WheelDataHelper.toStringArray(WheelDataHelper.LEAP_FEBRUARY_DAYS);
			}
			return WheelDataHelper.toStringArray(WheelDataHelper.FEBRUARY_DAYS);
			
		} else if ((month == 1) || (month == 3) || (month == 5) || (month == 7)
				|| (month == 8) || (month == 10) || (month == 12)) {
			return WheelDataHelper.toStringArray(WheelDataHelper.LONG_MONTH_DAYS);
		}
		return WheelDataHelper.toStringArray(WheelDataHelper.SHORT_MONTH_DAYS);
	}
	
	/**
	 * Called after every wheel change and after the initial positioning; its body is empty.
	 */
	public
	void onDateChanged()
	{
	
	}
	
	public
	String getBirthdayDisplay()
	{
		int yearPosition = yearWheel.getCurrentItem();
		int monthPosition = monthWheel.getCurrentItem();
		// The day number is taken as position plus one rather than read from the day array.
		int dayPosition = dayWheel.getCurrentItem() + 1;
		String month = monthValues[monthPosition] + "";
		// Pads single-digit months, e.g. 3 becomes "03", and days below 10 likewise.
		if(monthValues[monthPosition]<10)
		{
			month="0"+monthValues[monthPosition];
		}
		String day = dayPosition + "";
		if (dayPosition < 10) {
			day = "0" + dayPosition;
		}
		// Example: year Y, month 3, day position 6 gives "Y年03月07日".
		birthdayText = yearValues[yearPosition] + "年"
				+ month + "月"
				+ day + "日";
		return birthdayText;
	}
	
	public
	String getBirthdayCode()
	{
		int yearPosition = yearWheel.getCurrentItem();
		int monthPosition = monthWheel.getCurrentItem();
		int dayPosition = dayWheel.getCurrentItem() + 1;
		String month = monthValues[monthPosition] + "";
		if(monthValues[monthPosition]<10)
		{
			month="0"+monthValues[monthPosition];
		}
		String day = dayPosition + "";
		if (dayPosition < 10) {
			day = "0" + dayPosition;
		}
		// Produces yyyyMMdd, e.g. Y + "03" + "07", the same eight-digit layout init parses back
		// into wheel positions.
		birthdayText = yearValues[yearPosition] + ""
				+ month + ""
				+ day ;
		return birthdayText;
	}
	public
	void setOnCancelListener(DialogInterface.OnCancelListener listener)
	{
		dialog.setOnCancelListener(listener);
	}
	public
	interface OnSettingClickListener
	{
		public void onClickSetting(String birthday);
	}
}
