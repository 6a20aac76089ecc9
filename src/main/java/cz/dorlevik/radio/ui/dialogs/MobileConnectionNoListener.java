package cz.dorlevik.radio.ui.dialogs;

import android.content.DialogInterface;

class MobileConnectionNoListener implements DialogInterface.OnClickListener {

    final MobileConnectionDialog dialog;

    MobileConnectionNoListener(MobileConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.j() != null) {
            // 0 is Activity.RESULT_CANCELED's value, while Yes sends -1. a() runs even when j() is
            // null.
            dialog.j().a(dialog.k(), 0, dialog.l().getIntent());
        }
        dialog.a();
    }
}
