package com.telvenor.model.goodhabit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommended habits of one kind (type), as the habit list shows them under a group header.
 */
public class GoodHabitGroup implements Serializable {

    private static final long serialVersionUID = 4031377127245086110L;

    public String type;
    public String typeName;
    public List<NewHabit> habits = new ArrayList<>();
}
