/*
 * Asks a yes/no question in a dialog fragment and reports the answer only to the fragment set as
 * its target. newInstance keeps the title and message in the arguments, and onCreateDialog turns
 * them into an AlertDialog. Its Yes and No buttons go to MobileConnectionYesListener and
 * MobileConnectionNoListener. onStart recolours the platform title and divider.
 */
package cz.dorlevik.radio.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import cz.dorlevik.radio.play.R;

/**
 * Yes/No dialog with no callback interface. The answer reaches getTargetFragment() only as
 * RESULT_OK for Yes or RESULT_CANCELED for No.
 */
public class MobileConnectionDialog extends DialogFragment {

    /**
     * The "title" and "message" keys must match those read in onCreateDialog.
     */
    public static MobileConnectionDialog newInstance(String title, String message) {
        MobileConnectionDialog dialog = new MobileConnectionDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        // Each listener reads the target fragment at click time, so setTargetFragment must be
        // called before the user answers.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new MobileConnectionYesListener(this))
                .setNegativeButton(R.string.no, new MobileConnectionNoListener(this)).create();

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources resources = getResources();
        // The same tinting as in ErrorDialog; any view not found under its looked-up id stays
        // untinted.
        int textViewId = resources.getIdentifier("alertTitle", "id", "android");
        int dividerId = resources.getIdentifier("titleDivider", "id", "android");
        int color = resources.getColor(R.color.apptheme_color);
        View titleView = getDialog().findViewById(textViewId);
        if (titleView != null) {
            ((TextView) titleView).setTextColor(color);
        }
        View dividerView = getDialog().findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
    }
}
