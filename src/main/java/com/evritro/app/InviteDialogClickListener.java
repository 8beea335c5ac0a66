/*
 * One click handler serves several views of the invitation dialog and dispatches on the clicked
 * view's id. Depending on the view, it hides the status text and shows loading while handing the
 * input to DialogUtils, closes the dialog, or closes it and opens the result dialog with an amount
 * from the app config.
 */
package com.evritro.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evritro.app.bean.APPConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

class InviteDialogClickListener implements View.OnClickListener {

    InviteDialogClickListener(MainActivitying activity, TextView statusText, View loadingView, EditText inviteInput, Dialog dialog) {
        this.activity = activity;
        this.statusText = statusText;
        this.loadingView = loadingView;
        this.inviteInput = inviteInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.tv2:
                // 4 is INVISIBLE and 0 is VISIBLE, so the status text keeps its space while the
                // loading view appears.
                statusText.setVisibility(4);
                loadingView.setVisibility(0);
                DialogUtils.getSoftware(inviteInput);
                break;

            case R.id.hongbaodelete:
                dialog.dismiss();
                break;

            case R.id.hb_yaoqingYes:
                // An absent or empty code keeps the dialog open and shows a prompt toast.
                // Otherwise the invitation amount and the typed code go to the result dialog.
                if (inviteInput != null && !TextUtils.isEmpty(inviteInput.getText())) {
                    dialog.dismiss();
                    activity.showHongBaoResultDialog(APPConfig.getmAppConfig().getInvitationMoney(), inviteInput.getText().toString());
                } else {
                    ToastUtil.makeText("\u8BF7\u8F93\u5165\u9080\u8BF7\u7801");
                }
                break;

            case R.id.tv3:
                dialog.dismiss();
                // Skipping the code passes the no-invitation amount and a null code.
                activity.showHongBaoResultDialog(APPConfig.getmAppConfig().getNoInvitationMoney(), null);
                break;
        }
    }

    private final MainActivitying activity;
    private final TextView statusText;
    private final View loadingView;
    private final EditText inviteInput;
    private final Dialog dialog;
}
