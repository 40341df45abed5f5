package com.zq.swatowhealth.enums;

/**
 * 个人中心菜单
 */
public enum UserMenuEnum {
	Cart(0), // 购物车
	Preferent(1), // 我的收藏
	Attention(2), // 我的关注
	JZST(3), // 示例应用一
	GoEtui(4), // 示例应用二
	ZJWD(5), // 专家问答
	CSWJ(6); // 测试问卷

	private int value;

	private UserMenuEnum(int value) {
		this.value = value;
	}

	public int GetMenuValue() {
		return value;
	}
}
