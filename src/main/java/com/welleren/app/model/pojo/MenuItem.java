/*
 * Describes one bottom-menu entry: its text, a style and the click listener to run. Unlike the
 * other types here it is not Serializable, and every field is settable.
 */
package com.welleren.app.model.pojo;

/**
 * 底部菜单的一项
 */
public class MenuItem {

	/**
	 * 菜单项样式
	 */
	public enum MenuItemStyle {
		/**
		 * COMMON is the only style defined; style stays null until setStyle is called.
		 */
		COMMON
	}

	private String text;
	private MenuItemStyle style;
	private MenuItemOnClickListener menuItemOnClickListener;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public MenuItemStyle getStyle() {
		return style;
	}

	public void setStyle(MenuItemStyle style) {
		this.style = style;
	}

	public MenuItemOnClickListener getMenuItemOnClickListener() {
		return menuItemOnClickListener;
	}

	public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
		this.menuItemOnClickListener = menuItemOnClickListener;
	}
}
