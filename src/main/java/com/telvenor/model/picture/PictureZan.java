/*
 * One zan record holding the user id and name, read from the uid and uname keys, plus a zanId.
 */
package com.telvenor.model.picture;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PictureZan implements Serializable {

    private static final long serialVersionUID = 5403181656561769811L;
    @JsonProperty("uid")
    public String userId;
    @JsonProperty("uname")
    public String userName;
    public int zanId;
}
