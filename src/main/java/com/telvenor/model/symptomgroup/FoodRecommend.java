/*
 * JSON body of a food recommendation: a list of image strings from the "image" key and a list of
 * scenes.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.FoodRecommendScene;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodRecommend implements Serializable {
	@JsonProperty("image")
	public ArrayList<String> images;
	@JsonProperty("scenes")
	public ArrayList<FoodRecommendScene> scenes;
}
