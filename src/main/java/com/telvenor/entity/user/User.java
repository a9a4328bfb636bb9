/*
 * Describes a user, read from JSON by Gson and stored as a row of the ORMLite USER table keyed by
 * uid. Only fields with @DatabaseField are persisted; defaultImg, openId, commentJS, relation and
 * the two flags marked @Expose live only in JSON or memory. The has and is methods derive profile
 * state from raw fields on each call. For birth and tel they treat null, empty and the string "0"
 * alike as missing. For tizhi, "N" marks a missing constitution result.
 */
package com.telvenor.entity.user;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvenor.config.AppConfig;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 用户对象.
 * 
 */

@DatabaseTable(tableName = "USER")
public class User implements Serializable {

    private static final long serialVersionUID = 7258590114129621580L;
    /**
     * id = true makes uid the table's primary key.
     */
    @DatabaseField(columnName = "uid", id = true)
    private int uid;
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * With no columnName, ORMLite names the column after the field, "card", which matches the CARD
     * constant.
     */
    @SerializedName("card")
    @DatabaseField
    private String card;
    /**
     * Only 1 and 2 are recognized by getGenderString and hasSex; the default 0 also makes
     * isInfoFull false.
     */
    @DatabaseField(columnName = "gender")
    private int gender;
    @DatabaseField(columnName = "birth")
    private String birth;
    @DatabaseField(columnName = "parent_id")
    @SerializedName("parent_id")
    private String parentId;
    /**
     * 头像.
     */
    @DatabaseField(columnName = "headimg")
    private String headimg;
    /**
     * The JSON key "default" is a Java keyword, so it is mapped onto another name; the value is
     * not stored in the table.
     */
    @SerializedName("default")
    private String defaultImg;
    /**
     * 是否有体质测试结果.
     */
    @Expose
    private boolean hasTizhi;
    /**
     * A constitution code that getTizhiString translates through AppConfig.constitutionTypes.
     * isHasTizhi and isTest both treat "N" as no result.
     */
    @DatabaseField(columnName = "tizhi")
    private String tizhi;
    /**
     * 体质测试问卷答案.
     */
    @SerializedName("examresult")
    @DatabaseField(columnName = "examresult")
    private String examresult;
    @DatabaseField(columnName = "test_time")
    @SerializedName("test_time")
    private String testTime;
    /**
     * 健康小测结果.
     */
    @SerializedName("health_result")
    @DatabaseField(columnName = "health_result")
    private String healthResult;
    /**
     * @Description: 用户测试出得那个类型问卷
     */
    @SerializedName("health_type")
    @DatabaseField(columnName = "health_type")
    private String healthType;
    /**
     * 是否被选择.
     */
    @Expose
    private boolean isSelect;
    @DatabaseField(columnName = "tel")
    private String tel;
    /**
     * 注册级别，0表示未注册.
     */
    @DatabaseField(columnName = "level")
    private int level;
    /**
     * 添加的亲人.
     */
    private List<User> relation;
    @DatabaseField(columnName = "status")
    private int status;
    @DatabaseField(columnName = "province")
    private String province;
    @DatabaseField(columnName = "city")
    private String city;
    @SerializedName("openid")
    private String openId;

    /**
     * Comes only from JSON and is not persisted.
     */
    @SerializedName("comment_js") private String commentJS;

    /**
     * 兴趣爱好.
     */
    @DatabaseField(columnName = "interest")
    private String interest;

    /**
     * 疾病.
     */
    @DatabaseField(columnName = "diseases")
    private String diseases;

    @DatabaseField(columnName = "addtime")
    private String addtime;

    @DatabaseField(columnName = "uname")
    private String uname;

    /**
     * These column names equal the columnName values above, so renaming a column means changing
     * both.
     */
    public static final String UID = "uid";
    public static final String LEVEL = "level";
    public static final String INTEREST = "interest";
    public static final String STATUS = "status";
    public static final String PARENT_ID = "parent_id";
    public static final String CARD = "card";
    public static final String HEALTH_RESULT = "health_result";
    public static final String EXAM_RESULT = "examresult";
    public static final String HEALTH_TYPE = "health_type";

    /**
     * ORMLite needs this no-argument constructor to build User objects from table rows.
     */
    public User() {}

    public User(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getBirth() {
        return birth;
    }

    public String getCard() {
        return card;
    }

    public String getCity() {
        return city;
    }

    public String getCommentJS() {
        return commentJS;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getDiseases() {
        return diseases;
    }

    public String getExamresult() {
        return examresult;
    }

    public int getGender() {
        return gender;
    }

    /**
     * 1 gives "男" and 2 gives "女". Any other value, including 0, gives an empty string.
     */
    public String getGenderString() {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return "";
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getHealthResult() {
        return healthResult;
    }

    public String getHealthType() {
        return healthType;
    }

    public String getInterest() {
        return interest;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProvince() {
        return province;
    }

    public List<User> getRelation() {
        return relation;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTizhi() {
        return tizhi;
    }

    public String getTizhiString() {
        // The display text comes entirely from the contents of AppConfig.constitutionTypes, keyed
        // by the raw tizhi code.
        return AppConfig.constitutionTypes.get(tizhi);
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public boolean hasBirth() {
        // A birth of "0" counts as absent, the same as null or empty; isInfoFull applies the same
        // test.
        if (TextUtils.isEmpty(birth) || TextUtils.equals("0", birth)) {
            return false;
        }
        return true;
    }

    public boolean hasRelation() {
        // A null list and an empty list both mean no relatives.
        if (relation == null || relation.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasSex() {
        return gender == 1 || gender == 2;
    }

    public boolean hasTel() {
        // A tel of "0" counts as no phone number, the same as null or empty.
        if (!TextUtils.equals("0", tel) && !TextUtils.isEmpty(tel)) {
            return true;
        }
        return false;
    }

    public boolean isHasTizhi() {
        // The result is computed from tizhi, not from the hasTizhi field. Null, empty or "N" gives
        // false, and any other code gives true.
        if (TextUtils.equals(tizhi, "N") || TextUtils.isEmpty(tizhi)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isHealthTest() {
        // Both the result and the questionnaire type must be non-empty; either one alone returns
        // false.
        return !TextUtils.isEmpty(healthResult) && !TextUtils.isEmpty(healthType);
    }

    public boolean isInfoFull() {
        // Requires a nonzero gender, a non-empty name and a birth other than null, empty or "0".
        // Gender is only checked against 0 here, so gender 3 passes while hasSex returns false.
        if (gender == 0) {
            return false;
        } else if (TextUtils.isEmpty(name)) {
            return false;
        } else if (TextUtils.isEmpty(birth) || TextUtils.equals("0", birth)) {
            return false;
        }
        return true;
    }

    public boolean isRegister() {
        // Any nonzero level, negative values included, counts as registered.
        if (level != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isTest() {

        // Only the exact string "N" returns false. A null or empty tizhi returns true here,
        // although isHasTizhi returns false for the same value.
        return !TextUtils.equals("N", tizhi);
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }


    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentJS(String commentJS) {
        this.commentJS = commentJS;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }

    public void setExamresult(String examresult) {
        this.examresult = examresult;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHealthResult(String healthResult) {
        this.healthResult = healthResult;
    }

    public void setHealthType(String healthType) {
        this.healthType = healthType;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelation(List<User> relation) {
        this.relation = relation;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setTizhi(String tizhi) {
        this.tizhi = tizhi;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
