package cz.dorlevik.radio.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final ErrorDialog dialog;

    ErrorDialogClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Order: the target fragment gets RESULT_OK, then the listener runs, then dismiss().
        if (dialog.getTargetFragment() != null) {
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, dialog.getActivity().getIntent());
        }
        // Null if the listener was never set or onDetach has cleared it.
        if (dialog.listener != null) {
            dialog.listener.onConfirmed();
        }
        dialog.dismiss();
    }
}
