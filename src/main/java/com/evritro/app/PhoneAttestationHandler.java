/*
 * Drives the resend countdown for the verification code button with delayed messages. Message 0
 * shows the remaining seconds, disables the button and schedules itself again a second later. When
 * countdown reaches 0, message 0 resets it to 60 and sends message 1, which re-enables the button
 * and hides the timer.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evritro.app.app.AppApplication;

class PhoneAttestationHandler extends Handler {

    final PhoneAttestation attestation;

    PhoneAttestationHandler(PhoneAttestation attestation) {

        this.attestation = attestation;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // For example, countdown 3 shows 3, 2 and 1 over three ticks one second apart; the
                // fourth tick sees 0 and ends the countdown.
                if (attestation.countdown > 0) {
                    attestation.getCodeView.setEnabled(false);
                    attestation.timeView.setVisibility(View.VISIBLE);
                    attestation.timeView.setText(AppApplication.getInstance()
                            .getString(R.string.phoneattestation_also)
                            + attestation.countdown
                            + AppApplication.getInstance().getString(
                            R.string.phoneattestation_second));
                    attestation.countdown--;
                    attestation.countdownHandler.sendEmptyMessageDelayed(0,
                            1000);
                } else {
                    // Resetting to 60 here readies the countdown for the next code request.
                    attestation.countdown = 60;
                    attestation.countdownHandler.sendEmptyMessage(1);
                }
                break;
            }
            case 1: {
                attestation.getCodeView.setPressed(true);
                attestation.getCodeView.setEnabled(true);
                attestation.timeView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
