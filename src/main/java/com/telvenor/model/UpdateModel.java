/*
 * Release info for an app update, bound from JSON whose snake_case keys are mapped through the
 * constants below.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    private static final String TITLE = "title";
    private static final String VERSION_CODE = "version_code";
    private static final String VERSION_NAME = "version_name";
    private static final String DOWNLOAD_URL = "download_url";
    private static final String README = "readme";
    private static final String RELEASE_DATE = "release_date";

    private static final long serialVersionUID = 6333822458747429301L;

    /**
     * title and readme carry no annotation because their field names already equal their keys.
     */
    public String title;
    /**
     * Declared as a long, so version codes beyond the int range still bind.
     */
    @JsonProperty(value = VERSION_CODE)
    public long versionCode;

    @JsonProperty(value = VERSION_NAME)
    public String versionName;

    @JsonProperty(value = DOWNLOAD_URL)
    public String downloadUrl;

    public String readme;

    @JsonProperty(value = RELEASE_DATE)
    public int releaseDate;
}
