package com.zq.swatowhealth.enums;

/**
 * 列表页的数据来源
 */
public enum FragmentEnum {
	AreaFragment, // 区域新闻
	NewsFragment // 新闻
}
