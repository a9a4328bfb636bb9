/*
 * Outer Jackson reply that pairs a success flag with the LuckyBagInfo under key "jieqifudai".
 * Unlike the BaseRoot replies, it declares its own flag, which stays false if "success" is
 * missing.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LuckyBagInfoRoot implements Serializable {
    @JsonProperty("success")
    public boolean isSuccess = false;
    @JsonProperty("jieqifudai")
    public LuckyBagInfo luckyBagInfo;
}
