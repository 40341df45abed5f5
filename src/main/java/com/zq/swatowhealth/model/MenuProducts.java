/*
 * Holds one menu entry that groups recommended products under an id and a name, together with a
 * display flag and an int image value. getProducts creates and keeps an empty list when none is
 * set, so callers can iterate over it or add to it without a null check.
 */
package com.zq.swatowhealth.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单商品（客户端组合）
 */
public class MenuProducts {
	/**
	 * Created on the first getProducts call if still null. setProducts may store null again, and
	 * the next get then replaces it with a fresh empty list.
	 */
	private List<RecomDetail> products;
	private boolean leftOrRight;
	/**
	 * An int here, unlike the String img fields of the other model classes.
	 */
	private int image;
	private String id;
	private String name;

	public List<RecomDetail> getProducts() {
		// 调用方不判断 null，这里返回空列表
		if (products == null) {
			products = new ArrayList<RecomDetail>();
		}
		return products;
	}

	public void setProducts(List<RecomDetail> products) {
		this.products = products;
	}

	public boolean isLeftOrRight() {
		return leftOrRight;
	}

	public void setLeftOrRight(boolean leftOrRight) {
		this.leftOrRight = leftOrRight;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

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
}
