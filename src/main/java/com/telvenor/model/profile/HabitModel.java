/*
 * Carries a success flag and the list of GoodHabit objects read from the good_habits JSON key; the
 * list stays null if that key is absent.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class HabitModel implements Serializable {

  private static final long serialVersionUID = 8282976618132307832L;

  public static final String GOOD_HABITS     = "good_habits";

  public boolean             success;

  @JsonProperty(GOOD_HABITS)
  public ArrayList<GoodHabit>   goodHabits;


  public HabitModel() {
    super();
  }


}
