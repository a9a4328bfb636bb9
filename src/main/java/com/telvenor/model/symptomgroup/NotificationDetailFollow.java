/*
 * One follow-style notification with its id, type, creation time and the other user's name and
 * avatar, all kept as strings.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationDetailFollow implements Serializable {

	public static final int NOTIFICATION_TYPE_ZAN = 1; // 关注提醒的通知类型
	public static final int NOTIFICATION_TYPE_COMMENT = 2; // 评论提醒的通知类型
	public static final int NOTIFICATION_TYPE_OTHER = 3; // 其它提醒的通知类型

	private static final long serialVersionUID = -7536717954613774228L;
	@JsonProperty("notification_id")
	public String notificationId; // 通知id
	/**
	 * Kept as a string, so matching it against the int type constants above needs a parse or a
	 * string compare.
	 */
	@JsonProperty("notification_type")
	public String notificationType; // 通知类型

	@JsonProperty("dtc")
	public String dateTimeCreate; // 通知发生时间

	@JsonProperty("nickname")
	public String nickName; // 通知对象昵称

	@JsonProperty("avatar")
	public String headImageUrl; // 通知对象头像

}
