package cz.dorlevik.radio.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

class MobileConnectionNoListener implements DialogInterface.OnClickListener {

    final MobileConnectionDialog dialog;

    MobileConnectionNoListener(MobileConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.getTargetFragment() != null) {
            // No sends RESULT_CANCELED, while Yes sends RESULT_OK. dismiss() runs even when there
            // is no target fragment.
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_CANCELED, dialog.getActivity().getIntent());
        }
        dialog.dismiss();
    }
}
