/*
 * Handles the Yes button of MobileConnectionDialog: sends RESULT_OK with the hosting activity's
 * intent to the target fragment, if one is set, then dismisses.
 */
package cz.dorlevik.radio.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

class MobileConnectionYesListener implements DialogInterface.OnClickListener {

    final MobileConnectionDialog dialog;

    MobileConnectionYesListener(MobileConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.getTargetFragment() != null) {
            // RESULT_OK, the same result ErrorDialog's OK button sends.
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, dialog.getActivity().getIntent());
        }
        // Dismissal runs with or without a target fragment.
        dialog.dismiss();
    }
}
