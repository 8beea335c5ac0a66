/*
 * Plain holder for one channel's first-publish settings: an on flag, the channel name, the version
 * it applies to and the icon address.
 */
package com.evritro.app.bean;

/** 首发: a channel (market) that shows the first-publish icon on the splash for one version. */
public class FirstPublishBean {
	/**
	 * Defaults to false when the field is missing, so the icon stays off unless it is switched on.
	 */
	private boolean isOpen;
	private String name;
	/**
	 * Kept as a string; comparing it with the running version is left to callers.
	 */
	private String version;
	private String icon;

	public boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
