/*
 * Serializable wrapper holding an array of Disease rows, null until assigned.
 */
package com.telvenor.model;

import java.io.Serializable;

public class DiseaseListRoot implements Serializable {

    private static final long serialVersionUID = -2232658505375649690L;

    public Disease[] diseaseList;
}
