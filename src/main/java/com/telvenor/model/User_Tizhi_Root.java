/*
 * JSON wrapper holding one User_Tizhi under the key tizhi.
 */
package com.telvenor.model;

import java.io.Serializable;

public class User_Tizhi_Root implements Serializable {

	private static final long serialVersionUID = -6794202927395720461L;
	
	public User_Tizhi tizhi;


}
