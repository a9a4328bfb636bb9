/*
 * Holds an upload reply made of a success flag and a data string, with no table mapping.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

/**
 * 上传结果的 model
 */
public class UploadResultModel implements Serializable {

    private static final long serialVersionUID = -2079563856150988917L;

    public boolean success;

    public String data;

}
