/*
 * Holds one delivery address: an id, the recipient's name, two phone fields, an area, a street
 * address, a zip code and a default flag, all as Strings. Implementing Serializable lets instances
 * go through Java object serialization. No field is validated here.
 */
package com.zq.swatowhealth.model.usercenter;

import java.io.Serializable;

/**
 * 收货地址 area: 省_市_区
 */
public class AddressInfo implements Serializable {
	/**
	 * Fixed at 1. Changing it makes earlier serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	/**
	 * phone and tel are separate fields, and either may be null. This class does not require
	 * either one or check its format.
	 */
	private String tel;
	/**
	 * Splitting on "_" gives three parts when all three levels are present. A value missing a
	 * level gives fewer parts, so check the array length before indexing.
	 */
	private String area;
	private String addr;
	private String zipcode;
	/**
	 * A String flag, not a boolean. Nothing here ensures that only one address is marked as
	 * default.
	 */
	private String isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
