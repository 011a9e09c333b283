/*
 * Menu entry holding a type string, two int ids and an authority code, with plain accessors.
 */
package com.lorrirex.dfsphoneapp.model;

public class MenuItemBean {

	private static final String TAG = "MenuItemBean";

	private String menuType;
	private int drableId;
	private int textId;
    private String authorityCode;

	public MenuItemBean() {
	}

	/**
	 * Leaves authorityCode null, so callers needing it must call setAuthorityCode; the no-arg form
	 * also leaves both ints at zero.
	 */
	public MenuItemBean(String menuType, int drableId, int textId) {
		this.menuType = menuType;
		this.drableId = drableId;
		this.textId = textId;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public int getDrableId() {
		return drableId;
	}

	public void setDrableId(int drableId) {
		this.drableId = drableId;
	}

	public int getTextId() {
		return textId;
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

    public String getAuthorityCode() {
        return authorityCode;
    }

    public void setAuthorityCode(String authorityCode) {
        this.authorityCode = authorityCode;
    }
}
