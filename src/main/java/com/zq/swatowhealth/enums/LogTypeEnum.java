package com.zq.swatowhealth.enums;

/**
 * 日志类型
 */
public enum LogTypeEnum {
	Visit(1), // 访问
	Attention(2), // 关注
	Good(3), // 点赞
	Collect(4), // 收藏
	Comment(5); // 评论

	private int value;

	private LogTypeEnum(int value) {
		this.value = value;
	}

	public int GetEnumValue() {
		return value;
	}
}
