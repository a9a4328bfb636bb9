/*
 * Response wrapper that adds one UserSimpleTizhi record to the fields inherited from
 * ResultContent.
 */
package com.telvenor.model;

import com.telvenor.model.user.UserSimpleTizhi;

import java.io.Serializable;

public class UserSimpleTizhiRoot extends ResultContent implements Serializable {
    private static final long serialVersionUID = 5582886710546654515L;
    public UserSimpleTizhi simpleTizhi;


}
