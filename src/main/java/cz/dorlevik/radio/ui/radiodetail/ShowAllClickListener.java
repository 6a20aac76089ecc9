/*
 * Click handler for the show-all button that forwards to the list fragment's listener, and does
 * nothing while that listener is null.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;

class ShowAllClickListener implements View.OnClickListener {
    final RadioListFragment fragment;

    ShowAllClickListener(RadioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.showAll();
        }
    }
}
