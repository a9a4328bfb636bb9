/*
 * Response wrapper that adds a list of UserTaskLog entries, held in resultLists, to ResultContent.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserTaskLog;

import java.io.Serializable;
import java.util.List;

public class UserTaskLogListRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public List<UserTaskLog> resultLists;


}
