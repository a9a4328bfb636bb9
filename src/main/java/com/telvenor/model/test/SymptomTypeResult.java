package com.telvenor.model.test;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a symptom type test: the type found (symptomTypeId "0" means none), the texts of the
 * result page, and the user's answers that led to it.
 */
public class SymptomTypeResult implements Serializable {

    private static final long serialVersionUID = -5268384447302781165L;
    public String symptomTypeId;
    public String symptomTypeName;
    public String resultPageTitle;
    public String resultPageButtonTitle;
    public String noResultTypeTip;
    /** What the type is, and a note on it, shown above and under the user's answers. */
    public String symptomTypeDesc;
    public String symptomTypeNote;
    /**
     * 1 when the result differs from the user's previous one.
     */
    public int isChangeNew;
    public List<SymptomTypeResultYour> yoursData;
}
