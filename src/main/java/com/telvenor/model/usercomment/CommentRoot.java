package com.telvenor.model.usercomment;

import com.telvenor.model.BaseRoot;
import com.telvenor.model.plan.EvaluationModel;

import java.io.Serializable;

/**
 * Reply of the legacy comment lists (a method's or a commodity's): "success" and the page of
 * comments with the user's own one and the totals.
 */
public class CommentRoot extends BaseRoot implements Serializable {

    private static final long serialVersionUID = -6042790164530875617L;

    public EvaluationModel comments;
}
