/*
 * Maps the checked radio button of the top-up amount group to HuaFeiActivity.rechargeAmount as 30,
 * 50 or 100. Any other id keeps the previous amount.
 */
package com.evritro.app;

import android.widget.RadioGroup;

/*手选金额
 * */
class HuaFeiAmountListener implements
		RadioGroup.OnCheckedChangeListener {
	final HuaFeiActivity activity;

	HuaFeiAmountListener(final HuaFeiActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.huafei_cash_v1:
			activity.rechargeAmount = 30;
			break;
		case R.id.huafei_cash_v2:
			activity.rechargeAmount = 50;
			break;
		case R.id.huafei_cash_v3:
			activity.rechargeAmount = 100;
			break;

		default:
			break;
		}

	}

}
