/*
 * Loads the short test's option groups from an asset once and scores a set of chosen options by
 * counting, for each constitution, how many chosen options point to it. It then hands those counts
 * to SimpleTizhiManager to pick the result. getQuestions has to run before calculateTizhi, because
 * scoring reads only the cached questions and yields all-zero counts when they were never loaded.
 */
package com.telvenor.manager;

import android.content.Context;

import com.telvenor.config.AppConfig;
import com.telvenor.model.tizhi.TizhiResult;
import com.telvenor.model.user.SimpleTizhiTest;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The short constitution test: its groups of options (assets/simple_tizhi_test.json) and the
 * scoring of the chosen options. Groups are numbered from 1, options from 0; each chosen option
 * counts one for its constitution.
 */
public class SimpleTizhiTestManager {
    private static final String TAG = LogUtil.makeLogTag(SimpleTizhiTestManager.class);
    private static SimpleTizhiTestManager instance;
    private List<SimpleTizhiTest> questions;

    public static synchronized SimpleTizhiTestManager getInstance() {
        if (instance == null) {
            instance = new SimpleTizhiTestManager();
        }
        return instance;
    }

    /**
     * The asset is read and cached on the first successful call only. A failed read is not cached,
     * so the caller gets an empty list and the next call tries again.
     */
    public synchronized List<SimpleTizhiTest> getQuestions(Context context) {
        if (questions == null) {
            try (InputStream in = context.getAssets().open("simple_tizhi_test.json")) {
                // The \\A delimiter makes the whole stream a single token. An empty asset makes
                // next() throw, which also ends in the empty list.
                String json = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                questions = Arrays.asList(JacksonUtil.getInstance().readValue(json, SimpleTizhiTest[].class));
            } catch (Exception e) {
                LogUtil.e(TAG, "questions not read: " + e.getLocalizedMessage());
                return new ArrayList<>();
            }
        }
        return questions;
    }

    public TizhiResult calculateTizhi(Map<Integer, List<Integer>> selectedOptions) {
        List<String> codes = new ArrayList<>(AppConfig.constitutionTypes.keySet());
        // scores is indexed in the same keySet order that SimpleTizhiManager.getResult uses, so
        // slot i names the same constitution in both.
        int[] scores = new int[codes.size()];
        if (selectedOptions != null && questions != null) {
            for (Map.Entry<Integer, List<Integer>> group : selectedOptions.entrySet()) {
                // Group keys count from 1, so group 2 with options [0, 3] adds one to the
                // constitutions named by tizhis[0] and tizhis[3] of questions.get(1).
                int index = group.getKey() - 1;
                if (index < 0 || index >= questions.size()) {
                    continue;
                }
                List<String> tizhis = questions.get(index).tizhis;
                for (Integer option : group.getValue()) {
                    // Options outside the group's range, or naming a code that constitutionTypes
                    // lacks, are skipped.
                    if (option >= 0 && option < tizhis.size() && codes.contains(tizhis.get(option))) {
                        scores[codes.indexOf(tizhis.get(option))]++;
                    }
                }
            }
        }
        return SimpleTizhiManager.getInstance().getResult(scores);
    }
}
