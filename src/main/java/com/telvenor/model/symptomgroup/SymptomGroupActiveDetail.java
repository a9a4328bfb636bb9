/*
 * One group activity post with its author, text, streak days, like and comment counts, and short
 * lists of likers and comments. getAllZanNickNames turns the liker list into a bold HTML fragment
 * for display.
 */
package com.telvenor.model.symptomgroup;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class SymptomGroupActiveDetail implements Serializable{
	private static final long serialVersionUID = -1653322892910036822L;
	
	@JsonProperty("activity_id")
	public Long activityId; // 活动id
	
	@JsonProperty("user_id")
	public Long userId; // 用户id
	
	@JsonProperty("avatar")
	public String headImageUrl; // 用户头像
	
	@JsonProperty("nickname")
	public String nickName; // 用户昵称
	
	@JsonProperty("dtc")
	public Long dateTimeCreate; // 活动创建时间
	
	@JsonProperty("activity")
	public String content; // 活动内容
	
	@JsonProperty("keeping")
	public int continueDayNumber; // 连续天数
	
	@JsonProperty("zan")
	public int zanCount; // 赞的数量
	
	@JsonProperty("comment")
	public int commentNum; // 回复数量
	
	@JsonProperty("zans")
	public ArrayList<ZanInfo> zans; // 点赞用户列表，这是最多7个用户信息，超过用zan的数量下返回
	
	@JsonProperty("comments")
	public ArrayList<CommentInfo> comments; // 评论列表，最多3个，超过用comment的数量去返回
	
	@JsonProperty("isZan")
	public int isZan; // 是否赞
	
	/**
	 * 组装所有点赞的人的名字
	 */
    public String getAllZanNickNames(){
		// Each name is HTML-escaped before joining, so a name like "<a>" shows as text. A null
		// name prints as "null", and a null or empty list gives "<b></b>".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<b>");
		if(zans != null && zans.size()>0){
			for(int i = 0; i< zans.size(); i++){
				// Only names before the last get the "、" separator, so likers "A" and "B" yield
				// "<b>A、B</b>".
				if(i == zans.size() - 1){
					stringBuffer.append(TextUtils.htmlEncode(String.valueOf(zans.get(i).nickName)));
				}else {
					stringBuffer.append(TextUtils.htmlEncode(String.valueOf(zans.get(i).nickName)));
					stringBuffer.append("、");
				}
			}
		}else {
			stringBuffer.append("");
		}
		stringBuffer.append("</b>");
		return stringBuffer.toString();
	}

    
}
