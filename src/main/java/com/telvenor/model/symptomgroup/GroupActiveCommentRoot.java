/*
 * Response to creating a comment. success defaults to false, so a reply without that key reads as
 * failure.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GroupActiveCommentRoot implements Serializable {
	@JsonProperty("success")
	public boolean isSuccess = false;
		
	// 该值为true时表示评论创建成功，该值为false时表示评论创建失败
	@JsonProperty("data")
	public boolean data;
}
