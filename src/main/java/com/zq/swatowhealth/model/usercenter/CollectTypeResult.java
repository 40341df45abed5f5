/*
 * Holds the list of favorite categories as a single bean, replaced whole through its setter and
 * read back through its getter.
 */
package com.zq.swatowhealth.model.usercenter;

import java.util.List;

/**
 * 收藏分类列表
 */
public class CollectTypeResult {
	private List<CollectTypeInfo> typelist;

	public List<CollectTypeInfo> getTypelist() {
		return typelist;
	}

	public void setTypelist(List<CollectTypeInfo> typelist) {
		this.typelist = typelist;
	}
}
