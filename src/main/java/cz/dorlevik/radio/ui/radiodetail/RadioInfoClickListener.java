/*
 * Opens the station info screen through the activity with request code 2. The result therefore
 * goes to the activity's onActivityResult, not to this fragment's.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.content.Intent;
import android.view.View;

import cz.dorlevik.radio.ui.RadioInfoActivity;

class RadioInfoClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	RadioInfoClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), RadioInfoActivity.class);
		fragment.getActivity().startActivityForResult(intent, 2);
	}
}
