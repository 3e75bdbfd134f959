/*
 * A DialogFragment whose rows come from the list given to setMenuItems before it is shown.
 * onCreateView builds one text row per item, and onStart pins the dialog window to the screen's
 * bottom edge at full width.
 */
package com.welleren.app.ui.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单
 *
 * One row per menu item, in the order given, above a cancel row. Tapping a row runs that item's
 * MenuItemOnClickListener, which closes the menu; cancel only closes it.
 */
public class BottomMenuFragment extends DialogFragment {

	private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();

	public void setMenuItems(List<MenuItem> menuItems) {
		// The list is kept by reference. It is read only in onCreateView, so items set after the
		// view exists are not shown, and a null list gives just the cancel row.
		this.mMenuItems = menuItems;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before the dialog gets its content, and this runs
		// before the returned view is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.layout_bottom_menu, container, false);
		LinearLayout llItems = (LinearLayout) view.findViewById(R.id.bottom_menu_items);
		TextView tvCancel = (TextView) view.findViewById(R.id.bottom_menu_cancel);
		if (mMenuItems != null) {
			for (MenuItem item : mMenuItems) {
				// Inflated against llItems so the row's layout params apply, but not attached
				// until addView below.
				TextView tvItem = (TextView) inflater.inflate(R.layout.item_bottom_menu, llItems, false);
				tvItem.setText(item.getText());
				// The row's click goes straight to the item's listener; nothing in this class
				// dismisses the menu on a row tap.
				tvItem.setOnClickListener(item.getMenuItemOnClickListener());
				llItems.addView(tvItem);
			}
		}
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 菜单贴底并占满屏幕宽度
		Window window = getDialog().getWindow();
		// Done in onStart because the dialog's window exists by then; the changed attributes are
		// written back with setAttributes.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}
