/*
 * Describes one bound third-party account by its openid, display name and avatar. It implements
 * Serializable so instances can be written and read by Java serialization.
 */
package com.zq.swatowhealth.model.usercenter;

import java.io.Serializable;

/**
 * 第三方绑定的账号
 */
public class ThredObjInfo implements Serializable {
	/**
	 * Fixed version id. If the fields change while this stays the same, older serialized copies
	 * may fail to read back or may read back wrongly.
	 */
	private static final long serialVersionUID = 1L;

	private String openid;
	private String name;
	private String headimg;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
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
}
