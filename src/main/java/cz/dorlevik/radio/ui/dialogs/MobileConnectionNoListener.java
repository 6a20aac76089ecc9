package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;

class MobileConnectionNoListener implements DialogInterface.OnClickListener {

    final MobileConnectionDialog dialog;

    MobileConnectionNoListener(MobileConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.getTargetFragment() != null) {
            // 0 is Activity.RESULT_CANCELED's value, while Yes sends -1. dismiss() runs even
            // when there is no target fragment.
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), 0, dialog.getActivity().getIntent());
        }
        dialog.dismiss();
    }
}
