/*
 * Wraps a single DailyEatBean under the key eat, so a response whose root holds an eat object maps
 * onto one value with a getter and setter.
 */
package com.telvenor.entity.eat;

import java.io.Serializable;

public class DailyEatRoot implements Serializable {
    private static final long serialVersionUID = -4918126974668959830L;

    private DailyEatBean eat;

    public DailyEatBean getEat() {
        return eat;
    }

    public void setEat(DailyEatBean eat) {
        this.eat = eat;
    }
}
