/*
 * JSON wrapper holding one User_User under the key user.
 */
package com.telvenor.model;

import java.io.Serializable;

public class User_User_Root implements Serializable {

	private static final long serialVersionUID = 2711469058736857142L;

	public User_User user;


}
