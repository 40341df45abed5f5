/*
 * Holds the shopping-cart item count as text, exactly as it was received.
 */
package com.zq.swatowhealth.model.usercenter;

/**
 * 购物车数量
 */
public class GetShopCarNumResult {
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
