/*
 * Adapts a View click on a bottom-menu item. The constructor binds the menu fragment and its
 * MenuItem, and onClick dismisses the fragment before passing the view and item to the subclass's
 * onClickMenuItem.
 */
package com.welleren.app.model.pojo;

import android.view.View;

import com.welleren.app.ui.view.BottomMenuFragment;

/**
 * 底部菜单项的点击：先关闭菜单，再交给 onClickMenuItem 处理
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {

	private BottomMenuFragment mBottomMenuFragment;
	private MenuItem mMenuItem;

	public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
		this.mBottomMenuFragment = bottomMenuFragment;
		this.mMenuItem = menuItem;
	}

	@Override
	public void onClick(View view) {
		// Dismissal comes first, so the menu is closed before the handler runs; a null fragment
		// throws here and the handler never runs.
		mBottomMenuFragment.dismiss();
		onClickMenuItem(view, mMenuItem);
	}

	public abstract void onClickMenuItem(View view, MenuItem menuItem);
}
