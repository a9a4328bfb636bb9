/*
 * Response wrapper that adds a single UserSymptomResult to the fields inherited from
 * ResultContent.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserSymptomResult;

import java.io.Serializable;

public class UserSymptomResultRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public UserSymptomResult symptomResult;


}
