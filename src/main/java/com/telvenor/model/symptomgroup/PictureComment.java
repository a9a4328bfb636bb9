/*
 * One comment on a picture. Whether it can be deleted is an int flag matching TYPE_DELETE or
 * TYPE_NOT_DELETE, and getDateTime gives a display form of its time.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.util.DateUtil;

import java.io.Serializable;

public class PictureComment implements Serializable {
	public static final int TYPE_DELETE = 1;
	public static final int TYPE_NOT_DELETE = 0;

	@JsonProperty("comment_id")
	public Long commentId; // 评论id

	@JsonProperty("datetime")
	public String dateTime; // 创建时间

	@JsonProperty("content")
	public String comment; // 评论内容

	@JsonProperty("source_uid")
	public Long userId; // 用户id

	@JsonProperty("source_uname")
	public String nickName; // 用户昵称

	@JsonProperty("source_headimg")
	public String header; // 用户头像

	@JsonProperty("flag")
	public int isDelete; // 是否可以删除

	public int imgId; // 图片id

	public String getDateTime() {
		// Parses the raw text to milliseconds with DateUtil, integer-divides to whole seconds
		// (1500 ms gives 1), and formats those seconds.
		long time25 = DateUtil.parseToMillis(dateTime)/1000;
		return DateUtil.formatSeconds(time25);
	}
}
