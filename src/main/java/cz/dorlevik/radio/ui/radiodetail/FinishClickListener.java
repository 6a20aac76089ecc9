/*
 * Click handler that closes the hosting activity with RESULT_OK, handing back the activity's own
 * intent as the result data.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final RadioInfoFragment screen;

    FinishClickListener(RadioInfoFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.getActivity().setResult(Activity.RESULT_OK, screen.getActivity().getIntent());
        screen.getActivity().finish();
    }
}
