/*
 * Carries an app update description that Gson reads from JSON, mapping snake_case keys onto fields
 * through @SerializedName. The getters and setters expose the raw values. isForceUpdate is the
 * only derived result: it decides whether this update must be installed by looking for one fixed
 * version name in the comma-separated versionForce list.
 */
package com.telvenor.entity.update;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 更新实体.
 * 
 */
public class UpdateBean implements Serializable {

    /**
     * 发布日期.
     */
    @SerializedName("release_date")
    private int releaseDate;
    /**
     * 版本号.
     */
    @SerializedName("version_code")
    private long versionCode;
    /**
     * 版本名称.
     */
    @SerializedName("version_name")
    private String versionName;
    /**
     * 标题.
     */
    private String title;
    /**
     * 更新描述.
     */
    private String readme;
    /**
     * @Description: 下载连接
     * @Fields downloadUrl
     */
    @SerializedName("download_url")
    private String downloadUrl;
    /**
     * @Description: 需要强制升级的版本名称，以逗号分隔
     * @Fields versionForce
     */
    @SerializedName("version_force")
    private String versionForce;


    private final static String VERSION_CODE = "version_code";

    private final static String VERSION_NAME = "version_name";
    private final static String TITLE = "title";
    private final static String README = "readme";
    private final static String DOWNLOAD_URL = "download_url";
    private final static String RELEASE_DATE = "release_date";
    private final static String VERSION_FORCE = "version_force";
    private static final long serialVersionUID = -3069010187957247879L;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getReadme() {
        return readme;
    }

    public int getReleaseDate() {
        return releaseDate;
    }

    public String getTitle() {
        return title;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionForce() {
        return versionForce;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Splits versionForce on commas and needs an exact match for "7.1.4", with no trimming.
     * "7.1.3,7.1.4" returns true, while "7.1.3, 7.1.4" yields the piece " 7.1.4" and returns
     * false. A null or empty versionForce returns false without splitting.
     */
    public boolean isForceUpdate() {
        if (!TextUtils.isEmpty(versionForce)) {
            String[] forces = versionForce.split(",");
            for (String string:forces) {
                if (TextUtils.equals(string, "7.1.4")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public void setReleaseDate(int releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionForce(String versionForce) {
        this.versionForce = versionForce;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
