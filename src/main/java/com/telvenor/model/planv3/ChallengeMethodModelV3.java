/*
 * Wraps a reply that carries a success flag and a list of MethodModelV3 entries.
 */
package com.telvenor.model.planv3;

import java.io.Serializable;
import java.util.List;

public class ChallengeMethodModelV3 implements Serializable {

    private static final long serialVersionUID = -4847514632251259609L;

    public boolean success;

    public List<MethodModelV3> methods;
}
