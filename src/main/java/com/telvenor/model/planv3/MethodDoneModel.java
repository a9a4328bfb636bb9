/*
 * Reply holding a success flag and, under donum, a list of method ids with their do counts.
 */
package com.telvenor.model.planv3;

import java.io.Serializable;
import java.util.List;

public class MethodDoneModel implements Serializable {

    private static final long serialVersionUID = -444600925561913186L;

    public boolean success;

    public List<MethodIdModel> donum;
}
