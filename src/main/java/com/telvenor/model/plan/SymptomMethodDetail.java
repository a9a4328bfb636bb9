/*
 * ORMLite row and JSON shape for the full detail of one method, stored in SYMPTOM_METHOD_DETAIL
 * and keyed by method_id. Most fields pair a JSON key with a column of the same name, but music,
 * zanNum, hasZan, methodStepList and guide have only a JsonProperty, so they are filled from JSON
 * but never written to or read from the table. isShowDiscuss turns the stored openDiscuss int into
 * a boolean.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.media.MusicModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "SYMPTOM_METHOD_DETAIL")
public class SymptomMethodDetail implements Serializable {
	private static final long serialVersionUID = -2232458304179721622L;

	/**
	 * methodId is the primary key, so the table holds at most one detail row per method id.
	 */
	public static final String METHOD_ID = "method_id";
	@JsonProperty(METHOD_ID)
	@DatabaseField(columnName = METHOD_ID, id = true)
	public String methodId;

	public static final String METHOD_NAME = "method_name";
	@JsonProperty(METHOD_NAME)
	@DatabaseField(columnName = METHOD_NAME)
	public String methodName;

	public static final String IMG = "img";
	@JsonProperty(IMG)
	@DatabaseField(columnName = IMG)
	public String img;

	public static final String RECOMMEND_REASON = "recommend_reason";
	@JsonProperty(RECOMMEND_REASON)
	@DatabaseField(columnName = RECOMMEND_REASON)
	public String recommendReason;

	@JsonProperty("music")
	public List<MusicModel> music;

	public static final String REFERENCE = "reference";
	@JsonProperty(REFERENCE)
	@DatabaseField(columnName = REFERENCE)
	public String reference;

	public static final String REFERENCE_TITLE = "reference_title";
	@JsonProperty(REFERENCE_TITLE)
	@DatabaseField(columnName = REFERENCE_TITLE)
	public String referenceTitle;

	public static final String EFFECT = "effect";
	@JsonProperty(EFFECT)
	@DatabaseField(columnName = EFFECT)
	public String effect;

	public static final String EFFECT_TITLE = "effect_title";
	@JsonProperty(EFFECT_TITLE)
	@DatabaseField(columnName = EFFECT_TITLE)
	public String effectTitle;

	public static final String FEEL = "feel";
	@JsonProperty(FEEL)
	@DatabaseField(columnName = FEEL)
	public String feel;

	public static final String FEEL_TITLE = "feel_title";
	@JsonProperty(FEEL_TITLE)
	@DatabaseField(columnName = FEEL_TITLE)
	public String feelTitle;

	public static final String POINT = "point";
	@JsonProperty(POINT)
	@DatabaseField(columnName = POINT)
	public String point;

	public static final String POINT_TITLE = "point_title";
	@JsonProperty(POINT_TITLE)
	@DatabaseField(columnName = POINT_TITLE)
	public String pointTitle;

	public static final String HOW_TO_DO = "howtodo";
	@JsonProperty(HOW_TO_DO)
	@DatabaseField(columnName = HOW_TO_DO)
	public String howToDo;

	public static final String HOW_TO_DO_TITLE = "howtodo_title";
	@JsonProperty(HOW_TO_DO_TITLE)
	@DatabaseField(columnName = HOW_TO_DO_TITLE)
	public String howToDoTitle;

	/**
	 * The key and column are zhuliao while the field is named prepare, and the same holds for
	 * zhuliao_title and prepareTitle; queries must use the column names, not the field names.
	 */
	public static final String ZHULIAO = "zhuliao";
	@JsonProperty(ZHULIAO)
	@DatabaseField(columnName = ZHULIAO)
	public String prepare;

	public static final String ZHULIAO_TITLE = "zhuliao_title";
	@JsonProperty(ZHULIAO_TITLE)
	@DatabaseField(columnName = ZHULIAO_TITLE)
	public String prepareTitle;

	public static final String DOCTOR_NAME = "doctor_name";
	@JsonProperty(DOCTOR_NAME)
	@DatabaseField(columnName = DOCTOR_NAME)
	public String doctorName;

	public static final String DOCTOR_HEAD_IMG = "doctor_head_img";
	@JsonProperty(DOCTOR_HEAD_IMG)
	@DatabaseField(columnName = DOCTOR_HEAD_IMG)
	public String doctorHeadImg;

	public static final String DOCTOR_TAG = "doctor_tag";
	@JsonProperty(DOCTOR_TAG)
	@DatabaseField(columnName = DOCTOR_TAG)
	public String doctorTag;

	public static final String DOCTOR_CONTENT = "doctor_content";
	@JsonProperty(DOCTOR_CONTENT)
	@DatabaseField(columnName = DOCTOR_CONTENT)
	public String doctorContent;

	public static final String DOCTOR_PROFILE_URL = "doctor_profile_url";
	@JsonProperty(DOCTOR_PROFILE_URL)
	@DatabaseField(columnName = DOCTOR_PROFILE_URL)
	public String doctorProfileUrl;

	/**
	 * These counts are stored as ints, so a JSON reply that lacks the key leaves them at 0.
	 */
	public static final String HAD_CHECK_COUNT = "had_check_count";
	@JsonProperty(HAD_CHECK_COUNT)
	@DatabaseField(columnName = HAD_CHECK_COUNT)
	public int hadCheckCount;

	public static final String REMAIN_COUNT = "remain_count";
	@JsonProperty(REMAIN_COUNT)
	@DatabaseField(columnName = REMAIN_COUNT)
	public int remainCount;

	public static final String IS_DAKA = "is_daka";
	@JsonProperty(IS_DAKA)
	@DatabaseField(columnName = IS_DAKA)
	public int isDaka;
	
	/** 讨论区第一个话题数量 */
	public static final String DISCUSS_COUNT = "discuss_count";
	/**
	 * Kept as a String, unlike hadCheckCount and remainCount, so it is stored and compared as
	 * text.
	 */
	@JsonProperty(DISCUSS_COUNT)
	@DatabaseField(columnName = DISCUSS_COUNT)
	public String discussCount;
	
	/** 每日挑战内容 */
	public static final String CHALLENGE_CONTENT = "challenge_content";
	@JsonProperty(CHALLENGE_CONTENT)
	@DatabaseField(columnName = CHALLENGE_CONTENT)
	public String challengeContent;

	public static final String CONCERN_COUNT = "concern_count";
	@JsonProperty(CONCERN_COUNT)
	@DatabaseField(columnName = CONCERN_COUNT)
	public String concernCount;
	
	/** 是否开启讨论区 */
	public static final String OPEN_DISCUSS = "open_discuss";
	/**
	 * Read through isShowDiscuss, where any nonzero value means the discussion is shown.
	 */
	@JsonProperty(OPEN_DISCUSS)
	@DatabaseField(columnName = OPEN_DISCUSS)
	public int openDiscuss;
	
	/** 点赞数 */
	public static final String ZAN_NUM = "zan_num";
	/**
	 * zanNum and hasZan are not columns, so a detail read back from the table has zanNum null and
	 * hasZan 0 until JSON sets them.
	 */
	@JsonProperty(ZAN_NUM)
	public String zanNum;
	
	/** 否有看过点赞 */
	public static final String HAS_ZAN = "has_zan";
	@JsonProperty(HAS_ZAN)
	public int hasZan;
	
	/**
	 * MethodStep rows have their own table, but this list is not an ORMLite foreign collection; it
	 * holds only what the JSON reply carries.
	 */
	public static final String METHOD_STEP = "method_step";
	@JsonProperty(METHOD_STEP)
	public List<MethodStep> methodStepList;
	
	/** 视频 */
	public static final String VIDEO = "video";
	@JsonProperty(VIDEO)
	@DatabaseField(columnName = VIDEO)
	public String video;
	
	/**
	 * Like zanNum, guide has no column, so it stays null on a detail loaded from the table.
	 */
	public static final String GUIDE = "guide";
	@JsonProperty(GUIDE)
	public String guide;

	public static final String TUIJIAN = "tuijian";
	@JsonProperty(TUIJIAN)
	@DatabaseField(columnName = TUIJIAN)
	public String tuijian;

	public static final String SUPPLEMENT = "supplement";
	@JsonProperty(SUPPLEMENT)
	@DatabaseField(columnName = SUPPLEMENT)
	public String supplement;

	public static final String SUPPLEMENT_TITLE = "supplement_title";
	@JsonProperty(SUPPLEMENT_TITLE)
	@DatabaseField(columnName = SUPPLEMENT_TITLE)
	public String supplementTitle;

	public static final String METHOD_CONTENT = "method_content";
	@JsonProperty(METHOD_CONTENT)
	@DatabaseField(columnName = METHOD_CONTENT)
	public String methodContent;
	
	/**
	 * The field name playTime differs from the key music_play_time, which both Jackson and ORMLite
	 * use.
	 */
	public static final String MUSIC_PLAY_TIME = "music_play_time";
	@JsonProperty(MUSIC_PLAY_TIME)
	@DatabaseField(columnName = MUSIC_PLAY_TIME)
	public int playTime;
	
	/**
	 * Returns true for any nonzero openDiscuss, for example 1 or -1, and false for 0, which is
	 * also the value when the key was missing from JSON.
	 */
	public boolean isShowDiscuss(){
		return openDiscuss!=0;
	}
}
