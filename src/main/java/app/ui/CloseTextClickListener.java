/*
 * Click handler for the tip dialog's close text; it calls the dialog's d(false), as
 * CloseIconClickListener does.
 */
package app.ui;

import android.view.View;

public class CloseTextClickListener implements View.OnClickListener {
    public final TipDialogFragment dialog;

    public CloseTextClickListener(TipDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.d(false);
    }
}
