/*
 * Bottom-menu entry: id, name, icon addresses for the unselected and selected states, page address
 * and sort number. It can be filled through the full constructor or field by field through
 * setters.
 */
package com.evritro.app.bean;

/**
 * 底部菜单项 (table channel_third): 名称, 未选中/选中时的图标地址, 页面地址和排序号
 */
public class MenuBean {

	private int id;
	private String name;
	private String icon_before;
	private String icon_after;
	private String url;
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int sortid;

	/**
	 * Leaves the strings null and the ints 0 until the setters fill them.
	 */
	public MenuBean() {
	}

	public MenuBean(int id, String name, String icon_before, String icon_after, String url, int sortid) {
		this.id = id;
		this.name = name;
		this.icon_before = icon_before;
		this.icon_after = icon_after;
		this.url = url;
		this.sortid = sortid;
	}

	public int getId() {
		return id;
	}

	/**
	 * Takes an Integer but stores an int, so the value is unboxed and a null argument throws
	 * NullPointerException.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_before() {
		return icon_before;
	}

	public void setIcon_before(String icon_before) {
		this.icon_before = icon_before;
	}

	public String getIcon_after() {
		return icon_after;
	}

	public void setIcon_after(String icon_after) {
		this.icon_after = icon_after;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSortid() {
		return sortid;
	}

	/**
	 * Unboxed like setId, so null fails here as well.
	 */
	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}
}
