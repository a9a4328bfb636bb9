package com.telvenor.bean;

import com.telvenor.model.plan.CommentModel;

import java.util.List;

/**
 * The comment tab of a user's profile and the items it shows.
 */
public class CommentTabBean extends BaseTabItemBean {
    public List<CommentModel> dataList;
}
