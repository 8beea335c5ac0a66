/*
 * Click listener for UserInfoActivity that empties the EditText it was built with by setting its
 * text to an empty string.
 */
package com.evritro.app;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final EditText editText;
    ClearTextClickListener(UserInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
