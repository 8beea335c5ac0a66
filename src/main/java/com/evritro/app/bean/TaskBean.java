/*
 * Plain data holder for a task list response: an int error code plus a list of task groups, each
 * with a show type, bonus, title and type string and its own list of child entries holding a
 * button label, button type and title. It has no logic: fields are filled through setters and read
 * back unchanged.
 */
package com.evritro.app.bean;

import java.util.List;

public class TaskBean {

	private int error;

	private List<TaskData> data;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public List<TaskData> getData() {
		return data;
	}

	public void setData(List<TaskData> data) {
		this.data = data;
	}

	/**
	 * One task group. childList stays null until it is set, so readers must check it before
	 * iterating.
	 */
	public static class TaskData {

		private int showType;
		private String tastBonus;
		private String tastTitle;
		private String tastType;
		private List<ChildTaskData> childList;

		public int getShowType() {
			return showType;
		}

		public void setShowType(int showType) {
			this.showType = showType;
		}

		public String getTastBonus() {
			return tastBonus;
		}

		public void setTastBonus(String tastBonus) {
			this.tastBonus = tastBonus;
		}

		public String getTastTitle() {
			return tastTitle;
		}

		public void setTastTitle(String tastTitle) {
			this.tastTitle = tastTitle;
		}

		public String getTastType() {
			return tastType;
		}

		public void setTastType(String tastType) {
			this.tastType = tastType;
		}

		public List<ChildTaskData> getChildList() {
			return childList;
		}

		public void setChildList(List<ChildTaskData> childList) {
			this.childList = childList;
		}

		/**
		 * Nested inside TaskData, so code outside refers to it as TaskBean.TaskData.ChildTaskData.
		 */
		public static class ChildTaskData {

			private String childButton;
			private String childButtonType;
			private String childTitle;

			public String getChildButtonType() {
				return childButtonType;
			}

			public void setChildButtonType(String childButtonType) {
				this.childButtonType = childButtonType;
			}

			public String getChildButton() {
				return childButton;
			}

			public void setChildButton(String childButton) {
				this.childButton = childButton;
			}

			public String getChildTitle() {
				return childTitle;
			}

			public void setChildTitle(String childTitle) {
				this.childTitle = childTitle;
			}
		}
	}
}
