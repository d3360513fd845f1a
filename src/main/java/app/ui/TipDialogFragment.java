/*
 * Untitled tip dialog fragment with a close icon and close text, both wired to the same d(false)
 * call. Like PermissionDialogFragment, its overrides create the Dialog, inflate
 * fragment_tip_dialog, and center and size the window before attaching the listeners.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pdztoutiao01.R;

public class TipDialogFragment extends a.b.d.a.f {
    public ImageView closeIcon;
    public TextView closeText;

    @Override
    public Dialog h(Bundle savedInstanceState) {
        return new Dialog(e(), Z);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tip_dialog, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        Window window = da.getWindow();
        if (window != null) {
            // A transparent background with zero decor padding lets the layout's own background
            // give the dialog its shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 275dp converted to pixels
            layoutParams.height = (int) (275 * e().getResources().getDisplayMetrics().density+0.5f);
            // At density 3.0 the height is (int)(825 + 0.5) = 825 px; the +0.5 rounds fractional
            // results such as 412.5 up to 413.
            window.setAttributes(layoutParams);
        }

        // The layout must define iv_close_dialog as an ImageView and tv_close_dialog as a
        // TextView, or the lookups or listener setup fail.
        closeIcon = view.findViewById(R.id.iv_close_dialog);
        closeText = view.findViewById(R.id.tv_close_dialog);
        // The two controls get separate listener classes, but both perform the same call on this
        // fragment.
        closeIcon.setOnClickListener(new CloseIconClickListener(this));
        closeText.setOnClickListener(new CloseTextClickListener(this));
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        e(false);
        // The style resource is shared with PermissionDialogFragment.
        a(STYLE_NO_TITLE, R.style.tip_dialog_style);
    }
}
