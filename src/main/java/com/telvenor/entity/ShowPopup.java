/*
 * Serializable holder for a popup's display data: a url, a path, a user name and an int show flag.
 */
package com.telvenor.entity;

import java.io.Serializable;

/**
 * 弹窗显示类
 */
public class ShowPopup implements Serializable {
	
    private String url;
    /**
     * Only 1 means shown in isShow; any other value, including the default 0, reads as hidden.
     */
    private int show;
    private String userName;
    private String path;
    
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getShow() {
		return show;
	}
	public void setShow(int show) {
		this.show = show;
	}
    public boolean isShow() {
    	return show == 1;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
