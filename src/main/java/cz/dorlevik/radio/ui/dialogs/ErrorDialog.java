/*
 * Shows an error in a dialog fragment with a single OK button. newInstance stores the title and
 * message in the arguments, and onCreateDialog builds the AlertDialog from them. The OK click goes
 * to ErrorDialogClickListener, which reads the optional callback set through setListener. onStart
 * tints the platform title and divider with the app colour once the dialog views exist.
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
 * One-button error dialog. Title and message are stored under "title" and "message" and read back
 * in onCreateDialog, so the keys must match.
 */
public class ErrorDialog extends DialogFragment {
    /**
     * Package-visible so ErrorDialogClickListener can read it; stays null until setListener is
     * called.
     */
    ErrorDialogCallback listener;

    public static ErrorDialog newInstance(String title, String message) {
        ErrorDialog dialog = new ErrorDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(ErrorDialogCallback listener) {
        this.listener = listener;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        // The listener holds this fragment and reads its target and callback only when clicked.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setNeutralButton(R.string.ok, new ErrorDialogClickListener(this)).create();

        return dialog;
    }

    @Override
    public void onStart() {
        // Called after super.onStart so the dialog is shown and its views can be found.
        super.onStart();
        Resources resources = getResources();
        // Looks up the platform ids of the title text and divider by name; if a view is not found,
        // its null check skips that tint.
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

    @Override
    public void onDetach() {
        super.onDetach();

        if (listener != null) {
            // After onDetach runs, an OK click no longer reaches onConfirmed.
            listener = null;
        }
    }
}
