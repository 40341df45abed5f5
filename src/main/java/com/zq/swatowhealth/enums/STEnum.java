package com.zq.swatowhealth.enums;

/**
 * 新闻栏目
 */
public enum STEnum {
	News(1), // 新闻
	Culture(2), // 文化
	Big(3), // 大事
	ShenYi(4), // 申遗
	Serve(5), // 服务
	BianMin(6), // 便民
	Tour(7), // 旅游
	ReDianJieShao(8), // 热点介绍
	JingDian(9); // 景点

	private int value;

	private STEnum(int value) {
		this.value = value;
	}

	public int GetSTAllValue() {
		return value;
	}
}
