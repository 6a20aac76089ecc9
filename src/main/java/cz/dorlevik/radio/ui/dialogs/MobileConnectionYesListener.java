package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;

class MobileConnectionYesListener implements DialogInterface.OnClickListener {

    final MobileConnectionDialog dialog;

    MobileConnectionYesListener(MobileConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.getTargetFragment() != null) {
            // -1 is Activity.RESULT_OK's value, the same one ErrorDialog's OK button sends.
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), -1, dialog.getActivity().getIntent());
        }
        dialog.dismiss();
    }
}
