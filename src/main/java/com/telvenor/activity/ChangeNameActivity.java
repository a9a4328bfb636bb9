/*
 * Edits the display name of the current user, or of the relation when rid is non-empty. onCreate
 * binds the input and fills it with the stored name. The save button trims the input and rejects
 * an empty name or one that NameDao already counts. It then writes a changed name through the
 * matching DAO and finishes with RESULT_OK and an "isUpdName" extra that tells whether anything
 * was written.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telvenor.BaseActivity;
import com.telvenor.ObserverManager;
import com.telvenor.R;
import com.telvenor.manager.NameDao;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

public class ChangeNameActivity extends BaseActivity {
    private static final String pageTitle = "修改名字";
    private static final String TAG = LogUtil.getTag(ChangeNameActivity.class);
    MessageDialogFragment3 dialog;
    EditText nameInput;
    String name;
    /**
     * Sent back as the "isUpdName" extra; it is set only when a new name was persisted.
     */
    boolean nameUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.init(this);
        setContentView(R.layout.activity_changename);
        // Must run before loadName, which writes into the nameInput bound here.
        noteFragmentStateNotSaved();
        loadName();
    }

    public void noteFragmentStateNotSaved() {
        nameInput = (EditText) findViewById(R.id.edit_upd_name);
    }

    public void loadName() {
        if (TextUtils.isEmpty(rid)) {
            name = application.currentUser.name;
        } else {
            name = relation.name;
        }
        nameInput.setText(name);
    }

    /**
     * Builds a new MessageDialogFragment3 on each call and keeps it in dialog, so OnActionTaken
     * can dismiss it when its button is pressed.
     */
    public void showDialog(String message) {
        dialog = new MessageDialogFragment3();
        dialog.title = getString(R.string.information);
        dialog.message = message;
        dialog.cancelable = true;
        dialog.positiveText = "确定";
        dialog.show(getSupportFragmentManager(), MessageDialogFragment3.TAG);
    }

    @Override
    public void OnActionTaken(Bundle arguments, String fragmentTag) {
        super.OnActionTaken(arguments, fragmentTag);
        if (TextUtils.equals(fragmentTag, MessageDialogFragment3.TAG)) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hfbutton_upd_nickname) {
            saveName();
        }
    }

    private void saveName() {
        try {
            // This local name shadows the field that loadName sets.
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showDialog(getString(R.string.not_finish));
            } else {
                // countByName returns -1 when there is no match. Any other result stops the save
                // before either branch runs.
                if (NameDao.getInstance().countByName(name) != -1L) {
                    showDialog(getString(R.string.name_exist));
                    return;
                }
                if (TextUtils.isEmpty(rid)) {
                    // An unchanged name writes nothing and leaves nameUpdated false, but the
                    // activity still finishes with RESULT_OK. A changed user name also notifies
                    // ObserverManager observers with the flags (true, false, false, false).
                    if (!name.equals(application.currentUser.name)) {
                        nameUpdated = true;
                        application.currentUser.name = name;
                        application.currentUser.has_local_change = "1";
                        application.userDao.update(application.currentUser);
                        ObserverManager.getInstance().notifyObservers(true, false, false, false);
                    }
                } else {
                    // a relation may not take the user's own name
                    if (!name.equals(application.currentUser.name)) {
                        if (!name.equals(relation.name)) {
                            nameUpdated = true;
                            relation.name = name;
                            relation.has_local_change = "1";
                            application.relationDao.update(relation);
                        }
                    } else {
                        showDialog(getString(R.string.name_exist));
                        return;
                    }
                }
                Intent data = new Intent();
                data.putExtra("isUpdName", nameUpdated);
                setResult(RESULT_OK, data);
                finish();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageTitle);
    }
}
