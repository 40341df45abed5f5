/*
 * Base activity that keeps its pages as tagged fragments in one container and switches between
 * them by hiding the others and then showing or adding the target. Subclasses call InitFragment
 * after onCreate to supply the tab tags, the container and the bar callback. TurnTabFragment
 * reuses a tab's existing fragment, while SwitchFragment(fragment, tag) puts a new instance in
 * place of any page under that tag. Every tag passed through ShowFragment is recorded in
 * fragmentTags, which HideOthers walks to hide whatever is visible. The one-argument
 * SwitchFragment re-shows an already added fragment, and fromFragment tracks the fragment last
 * shown.
 */
package com.zq.common.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 片段切换的基类:所有片段放在同一容器内,以标签加入并以显示/隐藏切换,
 * 每次切换以标签为名记入返回栈
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Assigned in onCreate, so none of the switching methods may run before super.onCreate has
	 * completed.
	 */
	protected FragmentManager fMgr;
	/** 选项卡的标签 */
	private List<String> tabTags = new ArrayList<String>();
	/** 加入过的片段标签 */
	private List<String> fragmentTags = new ArrayList<String>();
	/**
	 * Zero until InitFragment is called. New fragments are added to this container id.
	 */
	private int containerId;
	private boolean isAddToBackStack;
	/**
	 * May be null. Every call to it is guarded.
	 */
	private IFragmentUpdate fragmentUpdate;
	/** 当前显示的片段,返回时出栈前置空 */
	private Fragment fromFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fMgr = getSupportFragmentManager();
	}

	/**
	 * 初始化:选项卡标签、片段容器、切换是否记入返回栈、底部栏更新回调
	 */
	protected void InitFragment(List<String> tabTags, int containerId,
			boolean isAddToBackStack, IFragmentUpdate fragmentUpdate) {
		this.tabTags = tabTags;
		this.containerId = containerId;
		this.isAddToBackStack = isAddToBackStack;
		this.fragmentUpdate = fragmentUpdate;
	}

	/**
	 * 切换到选项卡:该标签的片段已存在时直接显示,否则加入fragment
	 */
	protected void TurnTabFragment(String tag, Fragment fragment) {
		// When a fragment with this tag is still added, the passed instance is ignored and the
		// existing one is shown.
		ShowFragment(fragment, tag, true);
	}

	/**
	 * 打开页面:同标签的旧页面被替换,底部栏还原
	 */
	public void SwitchFragment(Fragment fragment, String tag) {
		// Always adds the given instance and removes any older one under the same tag, then asks
		// the bar to refresh.
		ShowFragment(fragment, tag, false);
		if (fragmentUpdate != null) {
			fragmentUpdate.onUpdateBar();
		}
	}

	/**
	 * 重新显示已加入的片段(返回时用),不记入返回栈
	 */
	public void SwitchFragment(Fragment fragment) {
		String tag = fragment.getTag();
		// Flushes queued transactions so that isAdded and findFragmentByTag reflect what has
		// actually been committed.
		fMgr.executePendingTransactions();
		// 同标签连开两次时,出栈的是fragment本身,改为显示出栈后露出的同标签片段
		if (!fragment.isAdded() && fMgr.findFragmentByTag(tag) != null) {
			fragment = fMgr.findFragmentByTag(tag);
		}
		FragmentTransaction ft = fMgr.beginTransaction();
		HideOthers(ft, fragment);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
		fromFragment = fragment;
		// Tab pages skip the bar update. Only fragments whose tag is not in tabTags trigger it.
		if (fragmentUpdate != null && !tabTags.contains(fragment.getTag())) {
			fragmentUpdate.onUpdateBar();
		}
	}

	/**
	 * 该标签的片段是否正在显示
	 */
	protected boolean GetFragmentVisible(String tag) {
		Fragment fragment = fMgr.findFragmentByTag(tag);
		// False when no fragment has the tag, or when it exists but is hidden or not added.
		return fragment != null && fragment.isVisible();
	}

	/**
	 * Lets a subclass record the current page itself, for example when it commits a transaction
	 * outside this class.
	 */
	protected void SetFromFragment(Fragment fragment) {
		fromFragment = fragment;
	}

	/**
	 * 取图片并设置边界(setCompoundDrawables按当前边界绘制)
	 */
	protected Drawable getDrawableByUser(int drawableRes) {
		Resources res = getResources();
		// Bounds are set to the minimum size because setCompoundDrawables draws with the
		// drawable's existing bounds, and a fresh drawable has empty bounds.
		Drawable drawable = res.getDrawable(drawableRes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	private void ShowFragment(Fragment fragment, String tag, boolean isTab) {
		// 先执行未完成的切换,保证按标签能找到刚加入的片段
		fMgr.executePendingTransactions();
		// A fragment found by tag that is no longer added, such as one being removed, is treated
		// as absent.
		Fragment old = fMgr.findFragmentByTag(tag);
		if (old != null && !old.isAdded()) {
			old = null;
		}
		FragmentTransaction ft = fMgr.beginTransaction();
		// Tab path with an existing fragment: the old instance is kept and shown, and it replaces
		// the argument as the current fragment.
		if (isTab && old != null) {
			HideOthers(ft, old);
			ft.show(old);
			fragment = old;
		} else {
			// Here old is only spared from the hide loop and is then removed outright. When old is
			// null, every visible tracked fragment is hidden.
			HideOthers(ft, old);
			if (old != null) {
				ft.remove(old);
			}
			ft.add(containerId, fragment, tag);
		}
		// Deduplicates tags so that HideOthers looks each one up only once.
		if (!fragmentTags.contains(tag)) {
			fragmentTags.add(tag);
		}
		if (isAddToBackStack) {
			// The back stack entry is named after the tag.
			ft.addToBackStack(tag);
		}
		// 切换可能在保存状态之后发生(如启动时的后台任务结束时)
		ft.commitAllowingStateLoss();
		fromFragment = fragment;
	}

	/**
	 * 隐藏除keep之外正在显示的片段
	 */
	private void HideOthers(FragmentTransaction ft, Fragment keep) {
		// Only tags recorded by ShowFragment are checked. A fragment added to the manager some
		// other way is never hidden here.
		for (String tag : fragmentTags) {
			Fragment f = fMgr.findFragmentByTag(tag);
			if (f != null && f != keep && f.isAdded() && !f.isHidden()) {
				ft.hide(f);
			}
		}
	}
}
