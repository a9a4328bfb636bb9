/*
 * Collects a receiver name, phone and address for the carts passed in the arguments. On pay it
 * builds a UserAddress and hands it to listener, with the carts forwarded from the arguments. The
 * total shown is the priceTotal argument as given, with nothing recomputed. Both buttons close the
 * dialog and report to listener: pay puts the address and carts in the Bundle, while back puts
 * only a back flag.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.UserAddress;
import com.telvenor.util.LogUtil;

/**
 * Checkout of the cart ("shoppingCarts" and "priceTotal" arguments): the receiver, phone and
 * address, then 去支付, reported to listener as onAction({addressParamsKey, shoppingCarts}, TAG);
 * 返回 reports {back: true}. All three fields are needed.
 */
public class CheckoutDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(CheckoutDialogFragment.class);

    public OnNoteActionListener listener;

    private EditText nameText;
    private EditText phoneText;
    private EditText addressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_checkout, container, false);
        ((TextView) view.findViewById(R.id.text_checkout_total)).setText("合计：¥ " + getArguments().getString("priceTotal"));
        nameText = (EditText) view.findViewById(R.id.edit_receiver);
        phoneText = (EditText) view.findViewById(R.id.edit_receiver_phone);
        addressText = (EditText) view.findViewById(R.id.edit_receiver_address);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_checkout_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        if (v.getId() == R.id.btn_pay) {
            // isEmpty rejects only empty text, so a field holding only spaces passes.
            if (TextUtils.isEmpty(nameText.getText()) || TextUtils.isEmpty(phoneText.getText())
                    || TextUtils.isEmpty(addressText.getText())) {
                Toast.makeText(getActivity(), "请填写收货人、电话和地址", Toast.LENGTH_SHORT).show();
                // Returning here keeps the dialog open and sends nothing.
                return;
            }
            TelvenorApplication app = TelvenorApplication.getInstance();
            UserAddress address = new UserAddress();
            // With no current user, uid stays null and the address is still sent.
            address.uid = app.currentUser == null ? null : app.currentUser.uid;
            address.name = nameText.getText().toString();
            address.phoneNumber = phoneText.getText().toString();
            // Province, city and district come from the saved user preferences, not from this
            // form, and district is stored as county.
            address.province = app.userPrefs.getProvince();
            address.city = app.userPrefs.getCity();
            address.county = app.userPrefs.getDistrict();
            address.addressDetail = addressText.getText().toString();
            b.putSerializable("addressParamsKey", address);
            b.putSerializable("shoppingCarts", getArguments().getSerializable("shoppingCarts"));
        } else {
            // Only pay and back have this click listener, so any other click here is back.
            b.putBoolean("back", true);
        }
        // listener must be set before either button is tapped.
        dismissAllowingStateLoss();
        listener.onAction(b, TAG);
    }
}
