/*
 * Holds a response envelope with error, code, description and message, plus a ShouRuData body of
 * income strings and two lists of ShouRu entries. The nested classes implement Serializable too,
 * so the whole tree can be serialized as long as the lists it holds are serializable. No parsing
 * happens here; values arrive through the setters.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShouRuBean implements Serializable {
	private int error;
	private int code;
	private String code_desc;
	private String message;
	private ShouRuData data;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCode_desc() {
		return code_desc;
	}

	public void setCode_desc(String code_desc) {
		this.code_desc = code_desc;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ShouRuData getData() {
		return data;
	}

	public void setData(ShouRuData data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it is created without an outer ShouRuBean instance.
	 */
	public static class ShouRuData implements Serializable {
		private String yesIncome;
		private String totalIncome;
		private String incomeDesc;
		private List<ShouRu> goldList;
		private List<ShouRu> cashList;

		public String getYesIncome() {
			return yesIncome;
		}

		public void setYesIncome(String yesIncome) {
			this.yesIncome = yesIncome;
		}

		public String getTotalIncome() {
			return totalIncome;
		}

		public void setTotalIncome(String totalIncome) {
			this.totalIncome = totalIncome;
		}

		public String getIncomeDesc() {
			return incomeDesc;
		}

		public void setIncomeDesc(String incomeDesc) {
			this.incomeDesc = incomeDesc;
		}

		/**
		 * goldList and cashList are created empty on first access, so callers can iterate or add
		 * without a null check; a list passed to the setter replaces it.
		 */
		public List<ShouRu> getGoldList() {
			if (goldList == null) {
				goldList = new ArrayList<ShouRuBean.ShouRuData.ShouRu>();
			}
			return goldList;
		}

		public void setGoldList(List<ShouRu> goldList) {
			this.goldList = goldList;
		}

		public List<ShouRu> getCashList() {
			if (cashList == null) {
				cashList = new ArrayList<ShouRu>();
			}
			return cashList;
		}

		public void setCashList(List<ShouRu> cashList) {
			this.cashList = cashList;
		}

		public static class ShouRu implements Serializable {
			private String title;
			private String subTitle;
			/**
			 * The amount is kept as text, as are the income values above, so this class does no
			 * numeric conversion or rounding.
			 */
			private String money;
			/**
			 * Stored as an int; the class defines no values for it, so an unset entry holds 0.
			 */
			private int isAdd;
			private String time;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getSubTitle() {
				return subTitle;
			}

			public void setSubTitle(String subTitle) {
				this.subTitle = subTitle;
			}

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public int getIsAdd() {
				return isAdd;
			}

			public void setIsAdd(int isAdd) {
				this.isAdd = isAdd;
			}

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

		}

	}

}
