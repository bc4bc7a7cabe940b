/*
 * Holds a calData string together with a list of ScheMegBean entries, and both setters keep the
 * given references without copying them.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

public class ScheBean implements Serializable{
	private String calData;
	private List<ScheMegBean> calMessage;

	public String getCalData() {
		return calData;
	}

	public void setCalData(String calData) {
		this.calData = calData;
	}

	public void setCalMessage(List<ScheMegBean> calMessage) {
		this.calMessage = calMessage;
	}

	public List<ScheMegBean> getCalMessage() {
		return calMessage;
	}

}
