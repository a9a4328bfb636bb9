/*
 * Builds a province and city picker dialog, 90% of the screen width, with city lists looked up in
 * AppConfig.PROVINCE_CITIES by province name. Changing the province reloads the city wheel and
 * resets it to its first city. setupDialog preselects the passed province and city and writes
 * their label into the TextView. OK writes the chosen pair to the TextView and passes it to the
 * listener, except when the first province is chosen, a LocationManager and Handler were supplied,
 * and no location provider is enabled. In that case message 1 is sent to the Handler and the
 * dialog closes.
 */
package com.telvenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelView;

import java.util.List;

public class SelectLocationView {
    private Dialog dialog = null;
    Context context;
    /**
     * Set only when OK is pressed, from the province index and the city index at that moment.
     */
    private String selectedProvince;

    private String selectedCity;
    private WheelView provinceWheel = null;
    private WheelView cityWheel = null;


    public interface OnLocationSettingClickListener {
        void onLocationClickSetting(String[] data);
    }

    public SelectLocationView(Context context, String province, TextView date, OnLocationSettingClickListener listener,
                              final LocationManager locationManager, final Handler userLocationHandler, final String[] provinces, String city) {
        setupDialog(context, province, date, listener, locationManager, userLocationHandler, provinces, city);
    }

    private void setupDialog(Context context, final String province, final TextView location, final OnLocationSettingClickListener listener,
                             final LocationManager manager, final Handler userLocationHandler, final String[] provinces, String city) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.hf_select_location);
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        window.setAttributes(p);
        provinceWheel = (WheelView) dialog.findViewById(R.id.province);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinces));
        cityWheel = (WheelView) dialog.findViewById(R.id.city);
        cityWheel.setVisibleItems(5);

        final Button okButton = (Button) dialog.findViewById(R.id.ok);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel);


        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The new index selects the province name, which is the key for its city array;
                // the city index is reset to 0 so it stays within the new list.
                String currentProvince = provinces[newValue];
                String[] cityItems = AppConfig.PROVINCE_CITIES.get(currentProvince);
                cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityItems));
                cityWheel.setCurrentItem(0);
            }
        });


        if (!TextUtils.isEmpty(province)) {
            // When the province and city share a name, the label shows it once instead of joining
            // the two copies.
            if (province.equals(city)) {
                location.setText(province);
            } else {
                location.setText(province + city);
            }

            // The value "0" for the province replaces the label with the network location string
            // resource.
            if (province.equals("0")) {
                location.setText(R.string.network_location);
            }
            int length = provinces.length;
            // Starts from the first province and its first city, so if the passed province or city
            // is not found in the lists, the wheels stay at index 0.
            provinceWheel.setCurrentItem(0);
            cityWheel.setAdapter(new ArrayWheelAdapter<String>(AppConfig.PROVINCE_CITIES.get(provinces[0])));
            cityWheel.setCurrentItem(0);

            for (int i = 0; i < length; i++) {
                if (province.equals(provinces[i])) {
                    provinceWheel.setCurrentItem(i);
                    String[] cityArray = AppConfig.PROVINCE_CITIES.get(province);
                    cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityArray));
                    int cityL = cityArray.length;
                    for (int j = 0; j < cityL; j++) {
                        if (city.equals(cityArray[j])) {
                            cityWheel.setCurrentItem(j);
                            break;
                        }
                    }
                    break;
                }
            }

        } else {
            provinceWheel.setCurrentItem(0);
            cityWheel.setAdapter(new ArrayWheelAdapter<String>(AppConfig.PROVINCE_CITIES.get(provinces[0])));
            cityWheel.setCurrentItem(0);
            location.setText("");
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = provinceWheel.getCurrentItem();
                // This check runs only when the first province entry is selected and both the
                // manager and the handler were supplied; getProviders(true) returns only enabled
                // providers.
                if (manager != null && userLocationHandler != null && index == 0) {
                    List<String> providers = manager.getProviders(true);
                    if (providers.size() == 0) {
                        userLocationHandler.sendEmptyMessage(1);
                        dialog.dismiss();
                        return;
                    }
                }


                // The city index is read against the city array of the selected province, which
                // the province listener keeps loaded in the city wheel.
                selectedProvince = provinces[index];
                final String[] cityarray = AppConfig.PROVINCE_CITIES.get(selectedProvince);
                selectedCity = cityarray[cityWheel.getCurrentItem()];

                if (selectedProvince.equals(selectedCity)) {
                    location.setText(selectedProvince);
                } else {
                    location.setText(selectedProvince + selectedCity);
                }

                dialog.dismiss();
                String[] data = new String[]{selectedProvince, selectedCity};
                // The listener receives a two-element array holding the province first and the
                // city second.
                listener.onLocationClickSetting(data);


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
