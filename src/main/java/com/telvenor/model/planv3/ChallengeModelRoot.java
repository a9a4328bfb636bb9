/*
 * Top-level challenge reply holding a success flag, the category list and the method list, each
 * bound by field name.
 */
package com.telvenor.model.planv3;

import java.io.Serializable;
import java.util.List;

/**
 * 挑战数据
 */
public class ChallengeModelRoot implements Serializable {

    private static final long serialVersionUID = -7924569580956186783L;

    public boolean success;

    //分类
    public List<ChallengeCategoryModel> category;

    //方法
    public List<MethodModelV3> methods;
}
