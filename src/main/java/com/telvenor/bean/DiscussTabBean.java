package com.telvenor.bean;

import com.telvenor.model.userdiscuss.DiscussModel;

import java.util.List;

/**
 * The discuss tab of a user's profile and the items it shows.
 */
public class DiscussTabBean extends BaseTabItemBean {
    public List<DiscussModel> dataList;
}
