/*
 * Inflates the footer layout into itself and fills its prompt text, then sends the button's tap
 * through this view to the one FooterListener given at construction.
 */
package com.telvenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Footer of the tips page of a symptom: a prompt to take the symptom's test and its button.
 */
public class FooterView extends LinearLayout implements View.OnClickListener {

    public interface FooterListener {
        void onStartTest();
    }

    private final FooterListener listener;

    public FooterView(Context context, String content, String buttonText, FooterListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.view_sos_footer, this, true);
        setOrientation(VERTICAL);
        ((TextView) findViewById(R.id.text_sos_footer_content)).setText(content);
        HFButton button = (HFButton) findViewById(R.id.btn_sos_start_test);
        // A null or empty buttonText leaves the button with whatever text the layout gives it.
        if (buttonText != null && buttonText.length() > 0) {
            button.setText(buttonText);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is dropped, so the footer can also serve as plain text.
        if (listener != null) {
            listener.onStartTest();
        }
    }
}
