/*
 * Opens the time picker dialog through the activity's support fragment manager under the
 * "timePicker" tag when the timer button is tapped.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;

import cz.dorlevik.radio.ui.dialogs.TimePickerDialog2;

class TimerClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	TimerClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		TimePickerDialog2 timePicker = new TimePickerDialog2();
		timePicker.show(fragment.getActivity().getSupportFragmentManager(), "timePicker");
	}
}
