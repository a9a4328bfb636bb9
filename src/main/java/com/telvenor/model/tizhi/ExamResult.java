package com.telvenor.model.tizhi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analysis of the full constitution test (TizhiUtil.analyse): the main constitution code, the
 * ones the answers have as well (jianyou) and lean to (qingxiang), the score of each constitution
 * and the description of the main one.
 */
public class ExamResult {
    public String tizhi;
    public String gender;
    /** The constitution to improve first. */
    public String youxian;
    public String description;
    public List<String> jianyou = new ArrayList<>();
    public List<String> qingxiang = new ArrayList<>();
    public Map<String, Integer> testScore = new HashMap<>();
}
