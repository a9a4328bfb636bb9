package com.telvenor.model.test;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the user's answered questions in a symptom type result.
 */
public class SymptomTypeResultYour implements Serializable {

    private static final long serialVersionUID = 6980301583370519260L;
    public List<SymptomTypeResultYourList> qlistDatas;
}
