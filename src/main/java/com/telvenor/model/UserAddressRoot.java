/*
 * Response wrapper that adds a list of UserAddress rows to the fields of ResultContent.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class UserAddressRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public List<UserAddress> address;


}
