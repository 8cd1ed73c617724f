/*
 * Runs on the UI thread when CleanClickListener's delayed post fires, and opens the activity's
 * cleaning animation with true.
 */
package app.clean.task;

import com.renroto.secure.clean.ui.CleanActivity;

public final class CleanRunnable implements Runnable {
    public final CleanActivity activity;

    public CleanRunnable(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CleanActivity cleanActivity = this.activity;
        cleanActivity.openCleanAnim(true);
    }
}
