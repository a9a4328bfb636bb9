/*
 * Gson-mapped record of four doctor strings, each bound to a doctor_-prefixed JSON key, with
 * getters and setters that neither validate nor default anything. A key absent from the response
 * leaves its field null, so callers that show the name, tag, head image or profile link must
 * handle null.
 */
package com.telvenor.entity.method;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorBean implements Serializable {
    private static final long serialVersionUID = -63823830497878649L;
    @SerializedName("doctor_name")
    private String doctorName;
    @SerializedName("doctor_tag")
    private String doctorTag;
    @SerializedName("doctor_head_img")
    private String headImg;
    @SerializedName("doctor_profile_url")
    private String profileUrl;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTag() {
        return doctorTag;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTag(String doctorTag) {
        this.doctorTag = doctorTag;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
