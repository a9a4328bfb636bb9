package com.telvenor.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvenor.SymptomTypeResultRoot;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.symptomdata.SymptomTypeItem;
import com.telvenor.model.symptomdata.SymptomTypeResultType;
import com.telvenor.model.test.SymptomTypeResult;
import com.telvenor.model.test.SymptomTypeResultYour;
import com.telvenor.model.test.SymptomTypeResultYourList;
import com.telvenor.util.JacksonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The symptom tests a user sent (symptom id and time), and the result of the user's last symptom
 * type test as the server worked it out, kept in the app's preferences. A new test drops the
 * result kept before, so the result page asks the server again.
 */
public class SymptomRecordStore {

    private static final String FILE = "symptom_records";
    private static final String RESULT = "type_result_";
    private static SymptomRecordStore instance;

    public static synchronized SymptomRecordStore getInstance() {
        if (instance == null) {
            instance = new SymptomRecordStore();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return TelvenorApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Records that the user sent a test of the symptom now.
     */
    public void addRecord(String uid, String symptomId) {
        prefs().edit().putLong(uid + "_" + symptomId, System.currentTimeMillis()).remove(RESULT + uid).apply();
    }

    public void saveRecord(String uid, String symptomId) {
        addRecord(uid, symptomId);
    }

    /**
     * Keeps the result of the server's reply (SymptomTypeResultRoot JSON) for the signed-in user.
     */
    public void saveResult(String json) {
        SymptomTypeResultRoot root = TextUtils.isEmpty(json) ? null
                : JacksonUtil.getInstance().readValue(json, SymptomTypeResultRoot.class);
        if (root != null && root.result != null) {
            prefs().edit().putString(RESULT + Tables.currentUid(), JacksonUtil.getInstance().writeValueAsString(root.result)).apply();
        }
    }

    /**
     * The result kept for the user, or null.
     */
    public SymptomTypeResult loadResult(String uid) {
        String json = prefs().getString(RESULT + uid, null);
        return json == null ? null : JacksonUtil.getInstance().readValue(json, SymptomTypeResult.class);
    }

    /**
     * The sections of the result page: what the type is, the user's answers that led to it, and
     * the note on it; empty parts are left out.
     */
    public List<SymptomTypeItem> buildGroups(SymptomTypeResult result) {
        List<SymptomTypeItem> groups = new ArrayList<>();
        if (result == null) {
            return groups;
        }
        if (!TextUtils.isEmpty(result.symptomTypeDesc)) {
            SymptomTypeItem item = new SymptomTypeItem(SymptomTypeResultType.SYMPTOM_TYPE_RESULT_DESCRIPTION,
                    result.symptomTypeName);
            item.contents.add(result.symptomTypeDesc);
            groups.add(item);
        }
        if (result.yoursData != null) {
            SymptomTypeItem item = new SymptomTypeItem(SymptomTypeResultType.SYMPTOM_TYPE_RESULT_CHECK, "你的情况");
            for (SymptomTypeResultYour yours : result.yoursData) {
                if (yours != null && yours.qlistDatas != null) {
                    for (SymptomTypeResultYourList question : yours.qlistDatas) {
                        item.contents.add(question.title);
                    }
                }
            }
            if (!item.contents.isEmpty()) {
                groups.add(item);
            }
        }
        if (!TextUtils.isEmpty(result.symptomTypeNote)) {
            SymptomTypeItem item = new SymptomTypeItem(SymptomTypeResultType.SYMPTOM_TYPE_RESULT_NOTE, "温馨提示");
            item.contents.add(result.symptomTypeNote);
            groups.add(item);
        }
        return groups;
    }
}
