/*
 * Holds two RankInfo lists, one under top and one under myrange.
 */
package com.telvenor.model.profile;

import java.io.Serializable;
import java.util.List;

public class VageRank implements Serializable {
    private static final long serialVersionUID = 8282976618132307832L;

    public List<RankInfo> top;
    public List<RankInfo> myrange;

}
