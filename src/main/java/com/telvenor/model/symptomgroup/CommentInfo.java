package com.telvenor.model.symptomgroup;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	@JsonProperty("comment_id")
    public Long commentId; // 评论id
    @JsonProperty("comment")
	public String comment; // 评论内容
    @JsonProperty("dtc")
	public Long dtc; // 评论的创建时间
    @JsonProperty("user_id")
	public Long userId; // 用户id
    @JsonProperty("nickname")
	public String nickName; // 用户昵称
    @JsonProperty("avatar")
	public String header; // 用户头像
    @JsonProperty("reply_to_nickname")
	public String replyToNickName; // 回复对象昵称
    @JsonProperty("reply_to_user_id")
	public Long replyToUserId; // 回复对象id
    
    public Long activityId; // 活动id
    
    @JsonProperty("isDelete")
    public boolean isDelete; // 是否可以删除

	/**
     * 昵称加评论内容
     * @return
     */
    public String getNickNameAndComment(){
    	// Builds an HTML fragment with the name in bold. With nickName "A", replyToNickName "B"
    	// and comment "hi" it gives "<b> A&nbsp;&nbsp;</b>回复 B:&nbsp;&nbsp;hi". Without a reply
    	// target it gives "<b> A:&nbsp;&nbsp;</b>hi". A null nickName or comment prints as "null".
    	StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append("<b> " + TextUtils.htmlEncode(String.valueOf(nickName)));
    	if(!TextUtils.isEmpty(replyToNickName)){
    		stringBuffer.append("&nbsp;&nbsp;</b>");
    		stringBuffer.append("回复 "+ TextUtils.htmlEncode(replyToNickName) +":&nbsp;&nbsp;");
    	}else {
    		stringBuffer.append(":&nbsp;&nbsp;</b>");
		}
    	stringBuffer.append(TextUtils.htmlEncode(String.valueOf(comment)));
    	return stringBuffer.toString();
    }
}
