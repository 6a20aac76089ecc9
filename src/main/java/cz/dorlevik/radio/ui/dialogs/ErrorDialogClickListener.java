package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final ErrorDialog dialog;

    ErrorDialogClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Order: the target fragment gets -1 (Activity.RESULT_OK's value), then the listener runs,
        // then dismiss().
        if (dialog.getTargetFragment() != null) {
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), -1, dialog.getActivity().getIntent());
        }
        // Null if the listener was never set or onDetach has cleared it.
        if (dialog.listener != null) {
            dialog.listener.onConfirmed();
        }
        dialog.dismiss();
    }
}
