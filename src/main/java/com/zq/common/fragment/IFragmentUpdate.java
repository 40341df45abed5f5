package com.zq.common.fragment;

/**
 * 片段切换时通知界面更新
 */
public interface IFragmentUpdate {
	/**
	 * 打开非选项卡的页面时调用,用于更新底部栏
	 */
	void onUpdateBar();
}
