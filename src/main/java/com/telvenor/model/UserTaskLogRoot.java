package com.telvenor.model;

import com.telvenor.model.symptomdata.UserTaskLog;

import java.io.Serializable;

/**
 * Carries a single task log on top of ResultContent.
 */
public class UserTaskLogRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public UserTaskLog resultList;


}
