/*
 * Adds to the base Context and request code a group active-detail object, a comment, a
 * soft-keyboard flag and two positions. The public fields are filled in directly, with no
 * constructor or validation.
 */
package com.telvenor.model.activityparam;

import com.telvenor.model.symptomgroup.CommentInfo;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;

public class GroupActiveDetailParam extends BaseActivtyShowMethodParam {

    /**
     * Each constant's value is the name of the matching field below.
     */
    public static final String GROUP_ACTIVE_DETAIL = "groupActiveDetailParam";
    public static final String COMMENT_INFO = "commentInfo";
    public static final String GROUP_POSITION = "groupPosition";
    public static final String CHILD_POSITION = "childPosition";
    public static final String IS_SHOW_SOFT_KEYBOARD = "isShowSoftKeyboard";

    public SymptomGroupActiveDetail groupActiveDetail;
    public CommentInfo commentInfo;
    /**
     * Defaults to true, so the flag is on unless a caller sets it to false.
     */
    public boolean isShowSoftKeyboard = true;
    /**
     * Both positions start at 0 when no caller assigns them.
     */
    public int groupPosition = 0;
    public int childPosition = 0;
}
