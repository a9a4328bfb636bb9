/*
 * Shows the registration agreement layout and sets the title view's text to a fixed heading
 * string.
 */
package com.telvenor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;

/**
 * 注册协议
 */
public class RegistrationAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        ((TextView) findViewById(R.id.text_title)).setText("注册协议");
    }
}
