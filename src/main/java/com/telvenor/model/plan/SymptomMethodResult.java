/*
 * Serializable response wrapper of a success flag and one SymptomMethodDetail; it has no methods.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

public class SymptomMethodResult implements Serializable {

	private static final long serialVersionUID = 4598050243376754613L;
	public SymptomMethodDetail method;
	public boolean success;

}
