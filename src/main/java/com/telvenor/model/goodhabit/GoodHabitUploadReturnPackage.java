/*
 * Jackson-mapped upload result carrying a success flag and the GoodHabitInsist records returned
 * under key "challenge_habits".
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GoodHabitUploadReturnPackage implements Serializable {
    private static final long serialVersionUID = 8130424256138753507L;
    public boolean success;
    @JsonProperty("challenge_habits")
    public List<GoodHabitInsist> list;
}
