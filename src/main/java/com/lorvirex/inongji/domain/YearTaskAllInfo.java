/*
 * Request content extending AbsRequestContent, with three string fields: date, fmodel and type.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class YearTaskAllInfo extends AbsRequestContent {
	/**
	 * The fields are public, so callers may skip the setters. Both routes set the same values.
	 */
	public String date;
	public String fmodel;
	public String type;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFmodel() {
		return fmodel;
	}
	public void setFmodel(String fmodel) {
		this.fmodel = fmodel;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
}
