/*
 * List item holder for a User: the base constructor binds the name and password text views through
 * ButterKnife, and bind writes only the user's name, leaving the password view untouched.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;

public class TestItemViewHolder extends BaseItemViewHolder<User> {

    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_password)
    TextView passwordTextView;

    public TestItemViewHolder(Context context, View view, Marker listener) {
        super(context, view, listener);
    }

    @Override
    public void bind(User item) {
        nameTextView.setText(item.getName());
    }
}
