package com.telvenor.model.planv3;

import com.telvenor.model.goodhabit.GoodHabitInsist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the plan page's method list: the methods of one type (groupName is the type's
 * name), or the plan's habits.
 */
public class MethodGroup2 implements Serializable {

    private static final long serialVersionUID = 4418207537364310914L;

    public String groupName;
    public String methodType;
    public List<MethodModelV3> methodList = new ArrayList<>();
    public List<GoodHabitInsist> habitList = new ArrayList<>();
}
