/*
 * Jackson-mapped reply pairing a success flag with NewHabit records read from the "good_habits"
 * key into an ArrayList.
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHabitPackage implements Serializable {
    private static final long serialVersionUID = -2189839682732277316L;
    public boolean success;
    @JsonProperty("good_habits")
    public ArrayList<NewHabit> newHabitArrayList;
}
