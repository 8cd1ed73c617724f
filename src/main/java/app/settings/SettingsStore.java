package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import e.h.e.j;
import e.i.b.d.g;

/**
 * Wraps the "setting_info" preferences file; one shared editor serves every write.
 */
public class SettingsStore {
    public static volatile SettingsStore instance;
    public u.f<j> gsonLazy;
    public SharedPreferences.Editor mEditor;
    public SharedPreferences mPreferences;

    public SettingsStore(Context context) {
        u.g lazyMode = u.g.SYNCHRONIZED;
        Class<j> cls = j.class;
        u.w.c.j.e(cls, "clazz");
        u.w.c.j.e(lazyMode, "mode");
        this.gsonLazy =
                g.W(lazyMode, new w.b.d.a(cls, null, null));
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting_info", 0);
        this.mPreferences = sharedPreferences;
        this.mEditor = sharedPreferences.edit();
    }

    public Boolean getUsageDialogShow() {
        return Boolean.valueOf(this.mPreferences.getBoolean("usage_dialog_show_key", false));
    }

    /**
     * Double-checked locking on the volatile field yields one instance; keeping the application
     * context avoids holding an Activity.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setUsageDialogShow(Boolean show) {
        this.mEditor.putBoolean("usage_dialog_show_key", show.booleanValue());
        // apply() persists in the background, but the new value is readable at once.
        this.mEditor.apply();
    }

    /**
     * Each stored time reads as 0 until something has been saved under its key.
     */
    public Long getBoostFinished() {
        return Long.valueOf(this.mPreferences.getLong("boost_finished_key", 0L));
    }

    public Long getGarbageFinished() {
        return Long.valueOf(this.mPreferences.getLong("garbage_finished_key", 0L));
    }

    public long getLastCleanTime() {
        return this.mPreferences.getLong("last_clean_time", 0L);
    }
}
