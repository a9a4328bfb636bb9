/*
 * Response wrapper that adds a list of UserSymptomResult entries, rather than a single one, to
 * ResultContent.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserSymptomResult;

import java.io.Serializable;
import java.util.List;

public class UserSymptomResultListRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public List<UserSymptomResult> symptomResults;


}
