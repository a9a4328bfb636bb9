/*
 * Top-level food recommendation response: the success flag plus the recommendation object found
 * under the "home" key.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FoodRecommendRoot implements Serializable {
	@JsonProperty("success")
	public boolean isSuccess;
	@JsonProperty("home")
	public FoodRecommend foodRecommend;
	
	private static final long serialVersionUID = 6150972434309352768L;
	
}
