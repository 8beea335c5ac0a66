/*
 * Refreshes the wallet screen from the balance reply. WalletActivity parses it into infoList, and
 * only a full three-value result updates the user and the balance text.
 */
package com.evritro.app.activity.wallet;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.UserInfos;

/**
 * 钱包余额: walletbalance.php {res: {wallet_balance, account_binde, present_condition}}
 */
class WalletActivityCallback extends RequestCallBack<String> {

    final WalletActivity activity;
    final UserInfos      userInfo;

    WalletActivityCallback(WalletActivity activity, UserInfos userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        activity.parseBalanceResponse(response.result);
        // Exactly three values are needed; index 0 is the balance and index 1 the contribution,
        // and the third is not read here.
        if (activity.infoList.size() == 3) {
            userInfo.setWalletMoney(activity.infoList.get(0));
            userInfo.setContribution(activity.infoList.get(1));
            // The balance is shown with ".00" appended, so "12" appears as "12.00".
            activity.balanceView.setText(userInfo.getWalletMoney() + ".00");
        }
    }

    /**
     * On failure the previous balance text stays.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
