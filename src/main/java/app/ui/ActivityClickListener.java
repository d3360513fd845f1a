/*
 * Click handler that calls MainActivity.showLoading and then reloads the page for the activity's
 * current uid and pid.
 */
package app.ui;

import android.view.View;

import com.ixtavik.climbman.MainActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state is shown first, and ProgressWebChromeClient replaces it once progress
        // reaches 100.
        MainActivity.showLoading(activity);
        activity.loadPageForUser(activity.uid, activity.pid);
    }
}
