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
 * Yes/No dialog with no callback interface. The answer reaches j() only as -1 for Yes or 0 for No.
 */
public class MobileConnectionDialog extends r {

    public static MobileConnectionDialog newInstance(String title, String message) {
        MobileConnectionDialog dialog = new MobileConnectionDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.g(args);

        return dialog;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        String title = i().getString("title");
        String message = i().getString("message");
        AlertDialog dialog = new AlertDialog.Builder(l())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new MobileConnectionYesListener(this))
                .setNegativeButton(R.string.no, new MobileConnectionNoListener(this)).create();

        return dialog;
    }

    @Override
    public void e() {
        super.e();
        Resources resources = m();
        // Ids are looked up by name in the "android" package, and getIdentifier gives 0 when
        // absent, so both views are null-checked.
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
}
