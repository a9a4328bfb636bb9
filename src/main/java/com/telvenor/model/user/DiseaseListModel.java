package com.telvenor.model.user;

import com.telvenor.model.Disease;

import java.io.Serializable;
import java.util.List;

/**
 * The disease list the app keeps in its ZDISEASE table.
 */
public class DiseaseListModel implements Serializable {

    private static final long serialVersionUID = 8047016652331805446L;
    public List<Disease> diseaseList;
}
