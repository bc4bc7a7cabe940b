/*
 * Carries eleven String fields for one entry of a ScheBean calMessage list. Each field has a plain
 * getter and setter that store and return the value unchanged.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class ScheMegBean implements Serializable{

	/**
	 * Every field starts as null and no setter checks its argument, so each getter returns null
	 * until its setter has run.
	 */
	private String calId;
	private String calLevel;
	private String calTime;
	private String calType;
	private String content;
	private String endTime;
	private String etim;
	private String owner;
	/**
	 * stim and etim are stored apart from calTime and endTime, and nothing here links or converts
	 * one pair into the other.
	 */
	private String stim;
	private String taker;
	private String userId;

	/**
	 * The accessors do no trimming or validation, so owner, taker and userId hold whatever strings
	 * the caller passes, including null.
	 */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTaker() {
		return taker;
	}

	public void setTaker(String taker) {
		this.taker = taker;
	}



	public void setEtim(String etim) {
		this.etim = etim;
	}

	public void setStim(String stim) {
		this.stim = stim;
	}

	public String getEtim() {
		return etim;
	}

	public String getStim() {
		return stim;
	}

	public void setCalId(String calId) {
		this.calId = calId;
	}

	public String getCalId() {
		return calId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getCalLevel() {
		return calLevel;
	}

	public String getCalTime() {
		return calTime;
	}

	public String getCalType() {
		return calType;
	}

	public String getContent() {
		return content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCalLevel(String calLevel) {
		this.calLevel = calLevel;
	}

	public void setCalTime(String calTime) {
		this.calTime = calTime;
	}

	public void setCalType(String calType) {
		this.calType = calType;
	}

	public void setContent(String content) {
		this.content = content;
	}


}
