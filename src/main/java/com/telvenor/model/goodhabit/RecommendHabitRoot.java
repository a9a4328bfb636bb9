/*
 * Jackson-mapped reply reading the same "good_habits" key as NewHabitPackage, but into
 * GoodHabitInsist records, plus a success flag.
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendHabitRoot implements Serializable {
    private static final long serialVersionUID = -3368207384238645806L;
    public boolean success;
    @JsonProperty("good_habits")
    public ArrayList<GoodHabitInsist> recommendGoodHabits;
}
