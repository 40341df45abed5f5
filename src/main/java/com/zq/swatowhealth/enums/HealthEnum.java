package com.zq.swatowhealth.enums;

/**
 * 健康包栏目（"1-x" 的 x）
 */
public enum HealthEnum {
	Health(1), // 科学健康观
	Disease(2), // 传染病防治
	NotDisease(3), // 非传染病防治
	Safe(4), // 安全与急救
	UseDrug(5), // 合理用药
	News(6); // 健康资讯

	private int value;

	private HealthEnum(int value) {
		this.value = value;
	}

	public int GetEnumValue() {
		return value;
	}
}
