/*
 * Keeps the left-hand drawable of NewRegisterActivity's agreeCheckBox in step with its checked
 * state on each click.
 */
package com.evritro.app.newview.activity;

import android.view.View;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

class RegisterCheckClickListener
      implements View.OnClickListener
 {

     final NewRegisterActivity activity;

     RegisterCheckClickListener(NewRegisterActivity newregisteractivity)
     {
         super();
         activity = newregisteractivity;
     }

     @Override
     public void onClick(View view)
     {
         // The click listener runs after the checkbox has toggled, so isChecked() already reflects
         // the new state. The selected icon is shown when checked and the plain one otherwise,
         // with no other drawables.
         if (activity.agreeCheckBox.isChecked())
         {
             activity.agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(AppApplication.getInstance().getResources().getDrawable(R.drawable.login_ic_choose_sel), null, null, null);
             return;
         } else
         {
             activity.agreeCheckBox.setCompoundDrawablesWithIntrinsicBounds(AppApplication.getInstance().getResources().getDrawable(R.drawable.login_ic_choose), null, null, null);
             return;
         }
     }
 }
