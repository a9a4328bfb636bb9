/*
 * Wraps a success flag with the EvaluationModel returned when fetching comments.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

/**
 * Result when getting comment.
 */
public class EvaluationResult implements Serializable{

    private static final long serialVersionUID = 6720670141097810620L;

    public boolean success;

    public EvaluationModel comments;

}
