/*
 * Holds two String values, topicat and topicj, behind plain accessors with no validation, and
 * unlike the other beans it is not Serializable.
 */
package com.pridavo.oa.model;

public class TopicType {
	private String topicat;
	private String topicj;

	public String getTopicat() {
		return topicat;
	}

	public void setTopicat(String topicat) {
		this.topicat = topicat;
	}

	public String getTopicj() {
		return topicj;
	}

	public void setTopicj(String topicj) {
		this.topicj = topicj;
	}

}
