/*
 * Serializable holder of a title, content, URL, evaluation strings, a child model and an Expert,
 * tagged with a SymptomMethodTitleType from SymptomMethodDetailAdapter; it has no methods.
 */
package com.telvenor.model.plan;

import com.telvenor.adapter.SymptomMethodDetailAdapter;

import java.io.Serializable;

public class SymptomMethodGroupModel implements Serializable {

	private static final long serialVersionUID = -1792644636118293242L;
	public String title;
	public String content;
	public SymptomMethodDetailAdapter.SymptomMethodTitleType type;
	public String url;
	public SymptomMethodChildModel childModel;
	public String evaluationScore;
	public String evaluationNum;
	public Expert expert;
}
