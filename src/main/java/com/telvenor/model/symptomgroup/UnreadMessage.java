/*
 * One unread discussion message with its type, its time, the other user's name and avatar, and the
 * name replied to. The int constants give the four notificationType values 1 to 4 read from
 * "notification_type".
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UnreadMessage implements Serializable {
	
	public static final int NOTIFICATION_TYPE_COMMENT = 1; // 评论
	public static final int NOTIFICATION_TYPE_ZAN = 2; // 赞
	public static final int NOTIFICATION_TYPE_REPLY = 3; // 回复别人
	public static final int NOTIFICATION_TYPE_REPLY_ME = 4; // 被别人回复
	
	private static final long serialVersionUID = -3495935396131363529L;
	@JsonProperty("notification_id")
	public String notificationId;
	@JsonProperty("notification_type")
	public int notificationType; // 通知类型,2是点赞，1是评论,3是回复别人，4是被别人回复
	@JsonProperty("dtc")
	public String dataTimeCreate; // 通知发生时间
	@JsonProperty("nickname")
	public String nickName; // 通知对象昵称
	@JsonProperty("avatar")
	public String headImageUrl; // 通知对象头像
	/**
	 * Read from the "replyto" key and left null when absent.
	 */
	@JsonProperty("replyto")
	public String replyToNickName; // 回复对象
}
