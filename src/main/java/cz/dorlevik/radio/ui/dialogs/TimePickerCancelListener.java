/*
 * Handles the Cancel button of TimePickerDialog2 by cancelling the sleep timer through a new
 * SleepTimerReceiver, with the dialog's activity as context.
 */
package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;

import cz.dorlevik.radio.receivers.SleepTimerReceiver;

class TimePickerCancelListener implements DialogInterface.OnClickListener {

    final TimePickerDialog2 dialog;

    TimePickerCancelListener(TimePickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SleepTimerReceiver receiver = new SleepTimerReceiver();
        receiver.cancelTimer(dialog.getActivity());
    }
}
