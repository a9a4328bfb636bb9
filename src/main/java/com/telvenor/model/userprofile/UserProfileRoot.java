package com.telvenor.model.userprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.userdiscuss.ChallengeModel;
import com.telvenor.model.userdiscuss.DiscussModel;

import java.util.ArrayList;

/**
 * Answer of getUserProfile: the profile and one page of the posts of the kind asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileRoot extends BaseRoot {

    public UserProfile profile;
    @JsonProperty("user_challenge")
    public ArrayList<ChallengeModel> userChallenge;
    @JsonProperty("user_discusses")
    public ArrayList<DiscussModel> userDiscusses;
    @JsonProperty("user_comments")
    public ArrayList<CommentModel> userComments;
}
