/*
 * Lets the user pick hours and minutes for the sleep timer in a 24-hour TimePicker that starts at
 * 0:00. onCreateDialog inflates the picker layout into an AlertDialog. Set goes to
 * TimePickerSetListener, which starts the timer with the picked values, and Cancel goes to
 * TimePickerCancelListener, which cancels it. onStart tints the platform title and divider as the
 * other dialogs do.
 */
package cz.dorlevik.radio.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.receivers.SleepTimerReceiver;
import cz.dorlevik.radio.utils.ToastUtils;

public class TimePickerDialog2 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog gives the view its container through
        // setView.
        View view = inflater.inflate(R.layout.dialog_timer, null);

        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        // A 24-hour view starting at 0:00, so the hour runs 0 to 23 and both values start from
        // zero.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(0);
        timePicker.setCurrentMinute(0);
        alertDialogBuilder.setView(view)
                .setPositiveButton(R.string.set, new TimePickerSetListener(this, timePicker))
                .setNegativeButton(R.string.cancel, new TimePickerCancelListener(this));

        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources resources = getResources();
        // Platform views are found by name; a null result skips that tint.
        int textViewId = resources.getIdentifier("alertTitle", "id", "android");
        int dividerId = resources.getIdentifier("titleDivider", "id", "android");
        int color = resources.getColor(R.color.apptheme_color);
        View titleView = getDialog().findViewById(textViewId);
        if (titleView != null) {
            ((TextView) titleView).setTextColor(color);
        }
        View dividerView = getDialog().findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        SleepTimerReceiver receiver = new SleepTimerReceiver();
        receiver.setTimer(getActivity(), hourOfDay, minuteOfHour);
        ToastUtils.showMessage(getActivity(), "Hours: " + hourOfDay + ", minutes: " + minuteOfHour);
    }
}
