/*
 * One notification in a group notice list, carrying the kind of action, the object it refers to,
 * the acting user, and read and valid flags as ints. The constant pairs name the 0 and 1 values of
 * isRead and isValid. isDiscuss() turns the is_discuss int into a boolean.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationDetail implements Serializable {

	public static final int TYPE_READ = 1;
	public static final int TYPE_UNREAD = 0;
	public static final int TYPE_VALID = 1;
	public static final int TYPE_INVALID = 0;
	
	private static final long serialVersionUID = -2763246254368930559L;

	@JsonProperty("is_discuss")
	public int isDiscuss; // 该通知事件是否有讨论
	
	/**
	 * This is a primitive long, so a missing key leaves it at 0.
	 */
	@JsonProperty("notice_id")
	public long noticeId; // 通知id
	
	@JsonProperty("uid")
	public String uid; // 用户id
	
	@JsonProperty("method_id")
	public String commentObjId; // 通知关联对象id
	
	@JsonProperty("method_name")
	public String commentObjTitle; // 通知关联对象名称
	
	@JsonProperty("method_type")
	public String commentObjType; // 通知关联对象类型
	
	@JsonProperty("action_type")
	public int actionType; // 1是点赞，2是评论，3是关注，4是观察，5是评论的回复，6是圈子被加入，7是评论的赞
	
	@JsonProperty("time")
	public long createTime; // 通知创建时间
	
	@JsonProperty("nickname")
	public String nickName; // 通知对象昵称
	
	@JsonProperty("head_img")
	public String header; // 通知对象头像
	
	@JsonProperty("comment_id")
	public String commentId;
	
	@JsonProperty("comment_content")
	public String commentContent;
	
	@JsonProperty("is_valid")
	public int isValid; // 通知是否有效，可失效的只有acton为1和7的情况，点赞和评论被删除后就失效，不能定位到对应位置
	
	@JsonProperty("activity_id")
	public Long activityId; // 通知关联的圈子活动id

	@JsonProperty("is_read")
	public int isRead; // 通知是否已读
	
	/**
	 * Any nonzero value counts as having a discussion; for example, 2 returns true, and only 0
	 * returns false.
	 */
	public boolean isDiscuss(){
		if(isDiscuss == 0){ // 沒有討論
			return false;
		}else { // 有討論
			return true;
		}
	}
}
