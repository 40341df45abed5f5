package com.zq.swatowhealth.enums;

/**
 * 文章类型（SystemType 的第一段）
 */
public enum HealthArticleEnum {
	HealthBag(1), // 健康包
	TeachActivity(2), // 教学活动
	Answer(3), // 专家解答
	Physic(4), // 医疗单位
	Unit(5), // 特色专区
	Notice(6), // 公告
	Mavin(7), // 专家
	Other(8); // 健康分类

	private int value;

	private HealthArticleEnum(int value) {
		this.value = value;
	}

	public int GetEnumValue() {
		return value;
	}
}
