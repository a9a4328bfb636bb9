/*
 * Response wrapper that adds one UserTizhiManually record to the fields inherited from
 * ResultContent.
 */
package com.telvenor.model;

import com.telvenor.model.user.UserTizhiManually;

import java.io.Serializable;

public class UserManuallyTizhiRoot extends ResultContent implements Serializable {
    private static final long serialVersionUID = -6977016758535667045L;

    public UserTizhiManually manuallyTizhi;
}
