/*
 * Analyses a map of selections through native code from the TizhiUtil library, which loads when
 * the class initializes. It also looks up symptom group configuration from the Constant maps.
 */
package com.telvenor.util;

import android.util.Pair;

import com.telvenor.Constant;
import com.telvenor.model.tizhi.ExamResult;

import java.util.HashMap;
import java.util.List;

public class TizhiUtil {

  public ExamResult results;

  public native ExamResult analyse(HashMap<String, Integer> selections);

  public native String getTizhiBianXi(String tizhi);

  public native String getTizhiDescription(String tizhi);

  static {
    System.loadLibrary("TizhiUtil");
  }

  public TizhiUtil() {

  }

  public TizhiUtil(HashMap<String, Integer> selections, String gender) {
    // Overrides the passed gender: a missing "45" sets "1" and a missing "46" sets "2", so when
    // both are missing the result is "2".
    if (selections.get("45") == null) {
      gender = "1";
    }
    if (selections.get("46") == null) {
      gender = "2";
    }
    results = analyse(selections);
    results.gender = gender;
    results.youxian = results.tizhi;
  }

  public List<Pair<String, String[]>> getTizhiConfigByTizhi(String tizhi, int fromTab) {
    List<Pair<String, String[]>> config = null;
    // Tab 1 looks up by id and tab 2 by name; any other tab returns null.
    if (fromTab == 1) {
      config = Constant.symptomGroupsById.get(tizhi);
    } else if (fromTab == 2) {
      config = Constant.symptomGroupsByName.get(tizhi);
    }
    return config;
  }
}
