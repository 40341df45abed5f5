/*
 * Holds one expert's profile as Strings: two ids, a name, a head image, a technical title, an
 * office and an intro. Implementing Serializable lets instances go through Java object
 * serialization, and all of its fields are Strings.
 */
package com.zq.swatowhealth.model.index;

import java.io.Serializable;

/**
 * 专家信息
 */
public class ProficeientInfo implements Serializable {
	/**
	 * Fixed at 1. Changing it makes earlier serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * id and userid are separate Strings. This class keeps both and never relates them, so callers
	 * must choose the one their lookup expects.
	 */
	private String userid;
	private String name;
	private String headimg;
	private String technicalname;
	private String officename;
	private String intro;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getTechnicalname() {
		return technicalname;
	}

	public void setTechnicalname(String technicalname) {
		this.technicalname = technicalname;
	}

	public String getOfficename() {
		return officename;
	}

	public void setOfficename(String officename) {
		this.officename = officename;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
