package cz.dorlevik.radio.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.r;
import android.view.View;
import android.widget.TextView;

import cz.dorlevik.radio.play.R;

/**
 * One-button error dialog. Title and message are stored under "title" and "message" and read back
 * in c, so the keys must match.
 */
public class ErrorDialog extends r {
    ErrorDialogCallback listener;

    public static ErrorDialog newInstance(String title, String message) {
        ErrorDialog dialog = new ErrorDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.g(args);

        return dialog;
    }

    public void setListener(ErrorDialogCallback ldialogListener) {
        this.listener = ldialogListener;

    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        String title = i().getString("title");
        String message = i().getString("message");

        AlertDialog dialog = new AlertDialog.Builder(l()).setTitle(title).setMessage(message).setNeutralButton(R.string.ok, new ErrorDialogClickListener(this)).create();

        return dialog;
    }

    @Override
    public void e() {
        super.e();
        Resources resources = m();
        // Both ids are looked up by name in the "android" package. getIdentifier gives 0 when
        // absent and either view may be missing, hence the null checks.
        int textViewId = resources.getIdentifier("alertTitle", "id", "android");
        int dividerId = resources.getIdentifier("titleDivider", "id", "android");
        int color = resources.getColor(R.color.apptheme_color);
        View titleView = b().findViewById(textViewId);
        if (titleView != null) {
            ((TextView) titleView).setTextColor(color);
        }
        View dividerView = b().findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
    }

    @Override
    public void d() {
        super.d();

        if (listener != null) {
            // After d runs, an OK click no longer reaches onConfirmed.
            listener = null;
        }
    }
}
