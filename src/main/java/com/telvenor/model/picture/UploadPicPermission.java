/*
 * The server's reply on whether a picture upload is allowed. It carries the flag, the success
 * state, an image count from img_num, and an alert text.
 */
package com.telvenor.model.picture;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UploadPicPermission implements Serializable {

    private static final long serialVersionUID = -8514675322023261587L;
    public int flag; // 是否允许上传:0不允许   1允许
    public boolean success; // 成功:true 失败:false
    @JsonProperty("img_num")
    public int imgNum;
    @JsonProperty("alert_info")
    public String alertInfo;
}
