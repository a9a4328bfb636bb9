/*
 * Serializable wrapper that carries one SymptomTypeResult in its public result field.
 */
package com.telvenor;

import com.telvenor.model.test.SymptomTypeResult;

import java.io.Serializable;

public class SymptomTypeResultRoot implements Serializable {

	private static final long serialVersionUID = 4671514276081503837L;
	public SymptomTypeResult result;

}
