/*
 * Serializable pair of a finished time string and a list of content strings; it has no methods.
 */
package com.telvenor.model.plan;

import java.io.Serializable;
import java.util.List;

public class SymptomFinishedMethod implements Serializable {
	private static final long serialVersionUID = 2897725321302461035L;
	public String finishedTime;
	public List<String> contents;

}
