/*
 * ResultContent response carrying one UserAddress in address.
 */
package com.telvenor.model;

import java.io.Serializable;

public class PostUserAddressRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public UserAddress address;
}
