/*
 * ORMLite row and JSON shape for one scheduled method in a plan, stored in table SYMPTOMMETHOD and
 * keyed by turnning_method_id. It also implements Comparator, and compare reads only its two
 * arguments, so any instance can be handed to a sort as the comparator for a list of methods. Tags
 * come in two forms: userTags is a lazy ORMLite foreign collection that Jackson skips, and tags is
 * a plain list with no column that Jackson fills.
 */
package com.telvenor.model.plan;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "SYMPTOMMETHOD")
public class SymptomMethod implements Serializable,
		Comparator<SymptomMethod> {

	private static final long serialVersionUID = 1509490368658692069L;

	public static final String DAYTIME_BEGIN = "daytime_begin";
	@JsonProperty(DAYTIME_BEGIN)
	@DatabaseField(columnName = DAYTIME_BEGIN)
	public String daytimeBegin;

	/**
	 * This is the primary key, so several rows may share one methodId as long as this id differs.
	 */
	public static final String TURNNING_METHOD_ID= "turnning_method_id";
	@JsonProperty(TURNNING_METHOD_ID)
	@DatabaseField(id = true, columnName = TURNNING_METHOD_ID)
	public String turnningMethodId;

	public static final String METHOD_ID = "method_id";
	@JsonProperty(METHOD_ID)
	@DatabaseField(columnName = METHOD_ID)
	public String methodId;

	public static final String DAYTIME_END = "daytime_end";
	@JsonProperty(DAYTIME_END)
	@DatabaseField(columnName = DAYTIME_END)
	public String daytimeEnd;

	public static final String VALUATION_DAY = "valuation_day";
	@JsonProperty(VALUATION_DAY)
	@DatabaseField(columnName = VALUATION_DAY)
	public String valuationDay;

	public static final String TAG = "tag";
	/**
	 * eager = false makes ORMLite load the SymptomTag rows only when the collection is used;
	 * JsonIgnore keeps Jackson from reading or writing it.
	 */
	@JsonIgnore
	@ForeignCollectionField(eager = false)
	public ForeignCollection<SymptomTag> userTags;

	/**
	 * No annotations, so this list is never stored; Jackson fills it from a JSON key named tags.
	 */
	public List<SymptomTag> tags;

	public static final String NAME = "name";
	@DatabaseField(columnName = NAME)
	public String name;

	public static final String UID = "uid";
	@DatabaseField(columnName = UID)
	public String uid;

	public static final String DAY = "day";
	@DatabaseField(columnName = DAY)
	public int day;

	public static final String METHOD_DESCRIPTION = "method_description";
	@JsonProperty(METHOD_DESCRIPTION)
	@DatabaseField(columnName = METHOD_DESCRIPTION)
	public String methodDescription;

	public static final String DOTIME = "dotime";
	@DatabaseField(columnName = DOTIME)
	public String dotime;

	public static final String IS_MUST = "is_must";
	@JsonProperty(IS_MUST)
	@DatabaseField(columnName = IS_MUST)
	public int isMust;

	public static final String METHOD_TYPE = "method_type";
	@JsonProperty(METHOD_TYPE)
	@DatabaseField(columnName = METHOD_TYPE)
	public String methodType;

	public static final String PUSH_TIME = "push_time";
	@JsonProperty(PUSH_TIME)
	@DatabaseField(columnName = PUSH_TIME)
	public String pushTime;

	public static final String PUSH_CONTENT = "push_content";
	@JsonProperty(PUSH_CONTENT)
	@DatabaseField(columnName = PUSH_CONTENT)
	public String pushContent;

	public static final String DAYTIME_TIP = "daytime_tip";
	@JsonProperty(DAYTIME_TIP)
	@DatabaseField(columnName = DAYTIME_TIP)
	public String daytimeTip;

	public static final String PHASE_ID = "phase_id";
	@JsonProperty(PHASE_ID)
	@DatabaseField(columnName = PHASE_ID)
	public String phaseId;

	public static final String PLAN_ID = "plan_id";
	@JsonProperty(PLAN_ID)
	@DatabaseField(columnName = PLAN_ID)
	public String planId;

	public static final String DAYTIME_TIP_ID = "daytime_tip_id";
	@JsonProperty(DAYTIME_TIP_ID)
	@DatabaseField(columnName = DAYTIME_TIP_ID)
	public String daytimeTipId;

	public static final String HAS_LOCAL_CHANGE = "has_local_change";
	@JsonProperty(HAS_LOCAL_CHANGE)
	@DatabaseField(columnName = HAS_LOCAL_CHANGE)
	public int hasLocalChange;
	/**
	 * Orders by daytimeTipId as text, so "10" sorts before "9". A null or empty id sorts before any
	 * non-empty id, and two null or empty ids count as equal.
	 */
	@Override
	public int compare(SymptomMethod lhs, SymptomMethod rhs) {
		// Both ids present: the result of String.compareTo is clamped to -1, 0 or 1; for example
		// "08" against "8" gives -1 because '0' sorts before '8'.
		if (!TextUtils.isEmpty(lhs.daytimeTipId)&&!TextUtils.isEmpty(rhs.daytimeTipId)) {
			try {
				int itemCount = lhs.daytimeTipId.compareTo(rhs.daytimeTipId);
				if (itemCount > 0) {
					return 1;
				} else if (itemCount == 0) {
					return 0;
				} else {
					return -1;
				}
			} catch (Exception e) {
				// If the comparison throws, the error is logged and control falls through; both
				// ids are non-empty, so the next check is skipped and 0 is returned.
				LogUtil.e("userMethodCompare", e.getLocalizedMessage());
			}
		}
		// Exactly one id is empty here, and the empty side sorts first: lhs null and rhs "3" gives
		// -1, the reverse gives 1.
		if (TextUtils.isEmpty(lhs.daytimeTipId) != TextUtils.isEmpty(rhs.daytimeTipId)) {
			return TextUtils.isEmpty(lhs.daytimeTipId) ? -1 : 1;
		}
		return 0;
	}
}
