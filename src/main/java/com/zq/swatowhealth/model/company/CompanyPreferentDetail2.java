/*
 * Holds one merchant offer: two ids, a title, usage fields, amounts and a start time, all as
 * Strings. None of the numeric-looking fields is parsed or range-checked here, so any calculation
 * must convert them and handle null or malformed text.
 */
package com.zq.swatowhealth.model.company;

/**
 * 商家优惠
 */
public class CompanyPreferentDetail2 {
	private String id;
	private String firmid;
	private String title;
	/**
	 * frequency and usetype are free Strings; no allowed values are defined or enforced in this
	 * class.
	 */
	private String frequency;
	private String usetype;
	/**
	 * rebate and money are separate fields. Nothing here relates them or decides which one applies
	 * to an offer.
	 */
	private String rebate;
	private String money;
	/**
	 * Start time as a raw string. The class has no end-time field.
	 */
	private String starttime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirmid() {
		return firmid;
	}

	public void setFirmid(String firmid) {
		this.firmid = firmid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getUsetype() {
		return usetype;
	}

	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
}
