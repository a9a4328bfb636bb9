/*
 * Pairs a success flag with the VageRank under the rank key.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class VageRankRoot implements Serializable {
    private static final long serialVersionUID = 8282976618132307832L;

    public boolean success;
    public VageRank rank;
}
