/*
 * Holds one user question: its id, title and content, the asker's name and head image, a poseuser
 * value and a proficientid. All fields are Strings. Implementing Serializable lets instances go
 * through Java object serialization.
 */
package com.zq.swatowhealth.model.index;

import java.io.Serializable;

/**
 * 用户提问
 */
public class UserQuestionInfo implements Serializable {
	/**
	 * Fixed at 1. Changing it makes earlier serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String name;
	private String headimg;
	/**
	 * poseuser and proficientid are plain Strings. This class never checks them or looks up what
	 * they refer to.
	 */
	private String poseuser;
	private String proficientid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getPoseuser() {
		return poseuser;
	}

	public void setPoseuser(String poseuser) {
		this.poseuser = poseuser;
	}

	public String getProficientid() {
		return proficientid;
	}

	public void setProficientid(String proficientid) {
		this.proficientid = proficientid;
	}
}
