/*
 * Dialog fragment for missing permissions that offers two choices: close the app, or open its
 * system settings page. Its overrides create the Dialog, inflate fragment_permission_dialog, then
 * center and size the window before attaching the two button listeners. b passes false to e and
 * applies STYLE_NO_TITLE with tip_dialog_style.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.pdztoutiao01.R;

public class PermissionDialogFragment extends a.b.d.a.f {
    public TextView closeAppView;
    public TextView openSettingView;

    @Override
    public Dialog h(Bundle savedInstanceState) {
        return new Dialog(e(), Z);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_dialog, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // The window can be null, and in that case the sizing step is skipped.
        Window window = da.getWindow();
        if (window != null) {
            // A transparent background with zero decor padding leaves the layout's own background
            // to define the visible shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 275dp converted to pixels
            layoutParams.height = (int) (275 * e().getResources().getDisplayMetrics().density+0.5f);
            // At density 2.0 the height is (int)(550 + 0.5) = 550 px; at 1.5 it is (int)(412.5 +
            // 0.5) = 413, so the +0.5 rounds to the nearest pixel.
            window.setAttributes(layoutParams);
        }

        // The layout must define tv_close_app and tv_open_setting as TextViews, or the lookups or
        // listener setup fail.
        closeAppView = view.findViewById(R.id.tv_close_app);
        openSettingView = view.findViewById(R.id.tv_open_setting);
        // Each listener keeps a reference to this fragment so it can act on it and on e().
        closeAppView.setOnClickListener(new PermissionExitClickListener(this));
        openSettingView.setOnClickListener(new PermissionSettingsClickListener(this));
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        e(false);
        // The style resource is the same one TipDialogFragment uses.
        a(STYLE_NO_TITLE, R.style.tip_dialog_style);
    }
}
