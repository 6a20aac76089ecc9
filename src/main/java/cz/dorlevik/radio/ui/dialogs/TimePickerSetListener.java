/*
 * Handles the Set button of TimePickerDialog2. It reads hour and minute from the picker at click
 * time, starts the sleep timer with them, and reports a "Timer set" event through
 * DensityUtils.trackEvent.
 */
package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;
import android.widget.TimePicker;

import cz.dorlevik.radio.receivers.SleepTimerReceiver;
import cz.dorlevik.radio.utils.DensityUtils;

class TimePickerSetListener implements DialogInterface.OnClickListener {

    final TimePickerDialog2 dialog;
    final TimePicker picker;

    TimePickerSetListener(TimePickerDialog2 dialog, TimePicker picker) {
        this.dialog = dialog;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SleepTimerReceiver receiver = new SleepTimerReceiver();
        receiver.setTimer(dialog.getActivity(), picker.getCurrentHour(), picker.getCurrentMinute());
        // The label has no zero padding, so 1 hour 5 minutes is logged as "1:5".
        DensityUtils.trackEvent(dialog.getActivity(), "Timer", "Timer set", String.format("%d:%d", picker.getCurrentHour(), picker.getCurrentMinute()));
    }
}
