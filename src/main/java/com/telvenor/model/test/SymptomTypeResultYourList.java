package com.telvenor.model.test;

import java.io.Serializable;

/**
 * One answered question of a symptom type result.
 */
public class SymptomTypeResultYourList implements Serializable {

    private static final long serialVersionUID = -1818969373584658913L;
    public String title;
}
