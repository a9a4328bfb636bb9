/*
 * Result of a constitution type query: a title and its detail text.
 */
package com.telvenor.model;

import java.io.Serializable;

/**
 * 接口-根Json实体 体质类型查询
 */
public class TizhiResultContent implements Serializable {
    private static final long serialVersionUID = -4925190138348596701L;

    public String title;
    public String detail;

}
