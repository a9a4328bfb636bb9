package com.telvenor.model.userprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's public profile: name, head image, gender ("1" male), constitution, level, likes
 * received, when they joined, and how many challenges, discussions and ratings they posted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uname;
    @JsonProperty("head_img")
    public String headImg;
    public String gender;
    public String tizhi;
    @JsonProperty("user_level")
    public String userLevel;
    @JsonProperty("user_level_desc")
    public String userLevelDesc;
    @JsonProperty("zan_count")
    public int zanCount;
    public String addtime;
    @JsonProperty("challenge_total_count")
    public String challengeTotalCount;
    @JsonProperty("discuss_total_count")
    public String discussTotalCount;
    @JsonProperty("comment_total_count")
    public String commentTotalCount;
}
