/*
 * Lets the user pick a province and a city on two wheels inside a dialog sized to 90% of the
 * display width. The city wheel lists AppConfig.PROVINCE_CITIES for the chosen province; the
 * province listener swaps that list in and resets the city to the first entry. setup presets both
 * wheels and the caller's label from location and cityReal. OK reads the wheels, rewrites the
 * label and passes {province, city} to the listener. When a LocationManager and Handler are
 * supplied, confirming the first province while no location provider is enabled sends message 1 to
 * the handler and closes instead.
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

/**
 * 选择地区
 */
public class LocationDialog {

    private Dialog dialog = null;
    private WheelView provinceWheel = null;
    private WheelView cityWheel = null;
    /**
     * Filled only when OK completes a selection.
     */
    private String selectedProvince, selectedCity;
    Context context;

    public interface OnLocationSelectedListener {
        /**
         * location holds {province, city}.
         */
        void onLocationSelected(String[] location);
    }

    /**
     * provinces must be non-empty, and each entry must be a key of PROVINCE_CITIES. listener is
     * called on OK without a null check, so it must be given. A null locationManager or handler
     * turns off the first-province check.
     */
    public LocationDialog(Context context, String location,
                          final TextView locationView,
                          OnLocationSelectedListener listener, final LocationManager locationManager, final Handler handler, String[] provinces, String cityReal) {
        setup(context, location, locationView, listener, locationManager, handler, provinces, cityReal);

    }

    private void setup(Context context, String location, final TextView locationView,
                       OnLocationSelectedListener listener, final LocationManager locationManager, final Handler handler, final String[] provinces, String cityReal) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.hf_select_location);
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        provinceWheel = (WheelView) dialog.findViewById(R.id.province);

        provinceWheel.setVisibleItems(5);
        ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter(provinces);
        provinceWheel.setAdapter(provinceAdapter);

        cityWheel = (WheelView) dialog.findViewById(R.id.city);
        cityWheel.setVisibleItems(5);
        Button okButton = (Button) dialog.findViewById(R.id.ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        // The new index is looked up in the same provinces array that feeds the province wheel, so
        // positions line up.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String province = provinces[newValue];
                ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(
                        AppConfig.PROVINCE_CITIES.get(province));
                cityWheel.setAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
            }
        });
        // The label joins location and cityReal, or shows a single name when they are equal.
        if (!TextUtils.isEmpty(location)) {
            if (location.equals(cityReal)) {
                locationView.setText(location);
            } else {
                locationView.setText(location + cityReal);
            }
            // A location of "0" replaces that label with the network_location string.
            if (location.equals("0")) {
                locationView.setText(R.string.network_location);
            }
            // If no province matches, both wheels start at their first entry. cityReal must be
            // non-null once a province matches.
            int i = 0, j = 0;
            // On a province match, its city list is loaded and the city wheel moves to cityReal;
            // if cityReal is absent from that list, the city wheel keeps its current position.
            for (; i < provinces.length; i++) {
                if (location.equals(provinces[i])) {
                    provinceWheel.setCurrentItem(i);

                    String[] city = AppConfig.PROVINCE_CITIES.get(location);
                    ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(city);
                    cityWheel.setAdapter(cityAdapter);
                    for (; j < city.length; j++) {
                        if (cityReal.equals(city[j])) {
                            cityWheel.setCurrentItem(j);
                            break;
                        }
                    }
                    break;
                }
            }
            // i equals provinces.length only when the loop ended without a match.
            if (i == provinces.length) {
                provinceWheel.setCurrentItem(0);
                cityWheel.setAdapter(new ArrayWheelAdapter(
                        AppConfig.PROVINCE_CITIES.get(provinces[0])));
                cityWheel.setCurrentItem(0);
            }
        } else {
            // No location: first province and first city, with a blank label.
            provinceWheel.setCurrentItem(0);
            ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(
                    AppConfig.PROVINCE_CITIES.get(provinces[0]));
            cityWheel.setAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            locationView.setText("");
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = provinceWheel.getCurrentItem();
                // getProviders(true) lists only enabled providers. With none enabled and the first
                // province chosen, the handler gets message 1 and the dialog closes without
                // setting the label or calling the listener.
                if (locationManager != null && handler != null && index == 0) {
                    List<String> providers = locationManager.getProviders(true);
                    if (providers.size() == 0) {
                        handler.sendEmptyMessage(1);
                        dialog.dismiss();
                        return;
                    }
                }
                selectedProvince = provinces[index];
                // The city index is applied to the chosen province's list, which the province
                // listener keeps in step with the city wheel.
                selectedCity = AppConfig.PROVINCE_CITIES.get(selectedProvince)[cityWheel
                        .getCurrentItem()];
                // Equal province and city names are shown once rather than doubled.
                if (selectedProvince.equals(selectedCity)) {
                    locationView.setText(selectedProvince);
                } else {
                    locationView.setText(selectedProvince + selectedCity);
                }
                dialog.dismiss();
                String[] send = {selectedProvince, selectedCity};
                listener.onLocationSelected(send);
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
