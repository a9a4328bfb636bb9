/*
 * Gathers what one care method page shows into a single read-only object. It holds ids and names
 * mapped from snake_case JSON keys, a picture, a list of ContentBean sections, a list of MediaBean
 * tracks and the DoctorBean expert. Only getters are declared, so callers read these fields but
 * the code here never changes them.
 */
package com.telvenor.entity.method;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.ContentBean;
import java.io.Serializable;
import java.util.List;

/**
 * A care method page: content sections, media and the expert.
 */
public class SymptomMethod implements Serializable {
    private static final long serialVersionUID = 3002359198641219005L;
    @SerializedName("method_id")
    private String methodId;
    @SerializedName("method_name")
    private String methodName;
    @SerializedName("method_type")
    private int methodType;
    @SerializedName("method_content")
    private String methodContent;
    private String img;
    /**
     * isMark is an int, not a boolean, and is returned exactly as received.
     */
    @SerializedName("is_mark")
    private int isMark;
    private List<ContentBean> content;
    private List<MediaBean> media;
    private DoctorBean doctor;

    public String getMethodId() {
        return methodId;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getMethodType() {
        return methodType;
    }

    public String getMethodContent() {
        return methodContent;
    }

    public String getImg() {
        return img;
    }

    public int getIsMark() {
        return isMark;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public List<MediaBean> getMedia() {
        return media;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }
}
