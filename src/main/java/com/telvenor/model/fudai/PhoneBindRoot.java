/*
 * Jackson-mapped reply for the phone steps: sending a code, the captcha, checking the mobile
 * number, verifying the code and resetting the password. Each step has its own boolean under its
 * own key, plus an error message. Every flag starts false, so a key the server leaves out reads as
 * not succeeded.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class PhoneBindRoot extends BaseRoot implements Serializable {
    @JsonProperty("mobilesend")
    public boolean isGetCodeSuccess = false;
    @JsonProperty("captchasend")
    public boolean isCaptchaSuccess = false;
    /**
     * Text under "errormsg"; null when the reply has no such key.
     */
    @JsonProperty("errormsg")
    public String errorMsg;
    @JsonProperty("mobiletaken")
    public boolean isMobileUsed = false;
    @JsonProperty("mobileverify")
    public boolean isCheckCodeSuccess = false;
    @JsonProperty("restpasswd")
    public boolean isRestPasswdSuccess = false;
}
