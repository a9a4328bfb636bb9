/*
 * Plain record of a user's id, nickname and icon on a named platform, all strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class UserPlatformInfo implements Serializable{
	private static final long serialVersionUID = -353803929081276387L;
	
	public String userId;
	public String platform;
	public String nickName;
	public String userIcon;

}
