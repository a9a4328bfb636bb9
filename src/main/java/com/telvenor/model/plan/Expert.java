/*
 * Serializable record of four public strings: an icon, a name, a profile URL and content text; it
 * has no methods.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

public class Expert implements Serializable {
	
	private static final long serialVersionUID = 9172783208127061118L;
	
	public String expertIcon;
	public String expertName;
	public String expertProfileUrl;
	public String expertContent;

}
