package app.clean.garbage2;

import android.content.Context;

/**
 * Holds the context the scan routines use to query installed packages.
 */
public final class CleanRepository {
    public final Context appContext;

    public CleanRepository(Context context) {
        this.appContext = context;
    }
}
