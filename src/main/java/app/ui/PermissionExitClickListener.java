/*
 * Click handler for the close-app button: it calls the dialog's d(false) and then calls finish()
 * on the object returned by e(), in that order.
 */
package app.ui;

import android.view.View;

public class PermissionExitClickListener implements View.OnClickListener {
    public final PermissionDialogFragment permissionDialog;

    public PermissionExitClickListener(PermissionDialogFragment permissionDialog) {
        this.permissionDialog = permissionDialog;
    }

    @Override
    public void onClick(View v) {
        permissionDialog.d(false);
        permissionDialog.e().finish();
    }
}
