/*
 * Jackson-mapped wrapper that places a list of GoodHabitInsist records under key "good_habits" and
 * carries no success flag.
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class UpLoadNewAddGoodHabitInsistRoot implements Serializable {
    private static final long serialVersionUID = -2509025326906324152L;
    @JsonProperty("good_habits")
    public List<GoodHabitInsist> list;
}
