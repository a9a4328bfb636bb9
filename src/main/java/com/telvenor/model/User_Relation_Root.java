/*
 * JSON wrapper holding one User_Relation under the key relation.
 */
package com.telvenor.model;

import java.io.Serializable;

public class User_Relation_Root implements Serializable {

	private static final long serialVersionUID = 6878634502013810736L;

	public User_Relation relation;


}
