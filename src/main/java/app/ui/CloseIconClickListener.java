/*
 * Click handler for the tip dialog's close icon; it calls the dialog's d(false), as
 * CloseTextClickListener does.
 */
package app.ui;

import android.view.View;

public class CloseIconClickListener implements View.OnClickListener {
    public final TipDialogFragment dialog;

    public CloseIconClickListener(TipDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.d(false);
    }
}
