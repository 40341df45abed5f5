/*
 * Wraps a list of FavoriteInfo entries. The getter returns null until set.
 */
package com.zq.swatowhealth.model.index;

import java.util.List;

/**
 * 收藏/关注列表
 */
public class FavoriteResult {
	private List<FavoriteInfo> favoritelist;

	public List<FavoriteInfo> getFavoritelist() {
		return favoritelist;
	}

	public void setFavoritelist(List<FavoriteInfo> favoritelist) {
		this.favoritelist = favoritelist;
	}
}
