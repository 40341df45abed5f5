/*
 * Holds one recommended product: its own id, a firmid, an image string and a price. MenuProducts
 * groups these into lists.
 */
package com.zq.swatowhealth.model;

/**
 * 推荐商品
 */
public class RecomDetail {
	private String id;
	private String firmid;
	private String img;
	/**
	 * The price is a String. Formatting it or adding prices together needs a parse that fails on
	 * null or non-numeric text.
	 */
	private String price;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
