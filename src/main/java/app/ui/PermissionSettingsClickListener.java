/*
 * Opens the system details page for this app, addressed by a package: URI built from its package
 * name, then calls finish() on the host whether or not the launch succeeded.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class PermissionSettingsClickListener implements View.OnClickListener {
    public final PermissionDialogFragment permissionDialog;

    public PermissionSettingsClickListener(PermissionDialogFragment permissionDialog) {
        this.permissionDialog = permissionDialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", permissionDialog.e().getPackageName(), null));

        // A device without an activity for this action throws ActivityNotFoundException. It is
        // caught and logged so finish() still runs.
        try {
            permissionDialog.e().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        permissionDialog.e().finish();
    }
}
