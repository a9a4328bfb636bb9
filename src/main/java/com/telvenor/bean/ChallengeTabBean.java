package com.telvenor.bean;

import com.telvenor.model.userdiscuss.ChallengeModel;

import java.util.List;

/**
 * The challenge tab of a user's profile and the items it shows.
 */
public class ChallengeTabBean extends BaseTabItemBean {
    public List<ChallengeModel> dataList;
}
