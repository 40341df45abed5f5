/*
 * A menu entry pairing a title, a drawable resource ID and a UserMenuEnum code, with no setters,
 * so an entry never changes after construction. GetUserMenus builds the fixed list used by the
 * personal center.
 */
package com.zq.swatowhealth.model;

import com.zq.swatowhealth.enums.UserMenuEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心菜单，menuValue 为 UserMenuEnum 的值（菜单格子的 tag）
 */
public class IndexMenu {
	private String title;
	private int icon;
	private int menuValue;

	public IndexMenu(String title, int icon, int menuValue) {
		this.title = title;
		this.icon = icon;
		this.menuValue = menuValue;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getMenuValue() {
		return menuValue;
	}

	/**
	 * 个人中心的菜单
	 */
	public static List<IndexMenu> GetUserMenus() {
		// A new list is built on each call, so callers may reorder or edit it without affecting
		// later calls.
		List<IndexMenu> menus = new ArrayList<IndexMenu>();
		// The list order differs from the enum order: Preferent (1) and Attention (2) come first,
		// then ZJWD (5) and CSWJ (6), then JZST (3) and GoEtui (4). Cart (0) is not listed at all.
		menus.add(new IndexMenu("我的收藏", android.R.drawable.btn_star_big_on, UserMenuEnum.Preferent.GetMenuValue()));
		menus.add(new IndexMenu("我的关注", android.R.drawable.ic_menu_myplaces, UserMenuEnum.Attention.GetMenuValue()));
		// The icons come from android.R.drawable, the platform's built-in set, not from app
		// resources.
		menus.add(new IndexMenu("专家问答", android.R.drawable.ic_menu_help, UserMenuEnum.ZJWD.GetMenuValue()));
		menus.add(new IndexMenu("测试问卷", android.R.drawable.ic_menu_agenda, UserMenuEnum.CSWJ.GetMenuValue()));
		menus.add(new IndexMenu("示例应用一", android.R.drawable.ic_menu_compass, UserMenuEnum.JZST.GetMenuValue()));
		menus.add(new IndexMenu("示例应用二", android.R.drawable.ic_menu_send, UserMenuEnum.GoEtui.GetMenuValue()));
		return menus;
	}
}
