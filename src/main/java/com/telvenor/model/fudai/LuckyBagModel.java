/*
 * One entry of LuckyBagListRoot's "ordermy" list. Fields without an annotation, such as created,
 * status, image and comment, are matched by their own names. The three fudai fields are mapped
 * from snake_case keys, and the fudai id is kept as a string here rather than an int.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LuckyBagModel implements Serializable {
    private static final long serialVersionUID = 4287104137180545919L;
    public String created;
    public int status;
    public String image;
    @JsonProperty("fudai_name")
    public String fudaiName;
    @JsonProperty("fudai_package")
    public String fudaiPackage;
    @JsonProperty("fudai")
    public String fudaiId;
    public int comment;
}
