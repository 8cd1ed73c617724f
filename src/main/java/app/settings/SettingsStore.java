/*
 * Wraps the "setting_info" SharedPreferences file with typed getters and setters for a few flags
 * and timestamps, and holds a lazily injected Gson from Koin. getInstance creates one shared
 * instance using double-checked locking on the volatile field. That instance keeps both the
 * preferences and one long-lived editor.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public class SettingsStore {
    public static volatile SettingsStore instance;
    public Lazy<Gson> gsonLazy;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        // Gson is resolved from Koin only when gsonLazy is first read, so building the store does
        // not need a Gson definition yet.
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        Class<Gson> cls = Gson.class;
        Intrinsics.checkNotNullParameter(cls, "clazz");
        Intrinsics.checkNotNullParameter(lazyMode, "mode");
        this.gsonLazy =
                KoinJavaComponent.inject(cls, null, lazyMode);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting_info", 0);
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public Boolean getUsageDialogShow() {
        return Boolean.valueOf(this.preferences.getBoolean("usage_dialog_show_key", false));
    }

    /**
     * Only the first caller's context is used, and its application context is kept, so a passed
     * Activity is not retained; later calls ignore their argument.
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

    /**
     * Unboxing throws if show is null.
     */
    public void setUsageDialogShow(Boolean show) {
        this.editor.putBoolean("usage_dialog_show_key", show.booleanValue());
        this.editor.apply();
    }

    /**
     * This and the getters below read a missing key as 0.
     */
    public Long getBoostFinished() {
        return Long.valueOf(this.preferences.getLong("boost_finished_key", 0L));
    }

    public Long getGarbageFinished() {
        return Long.valueOf(this.preferences.getLong("garbage_finished_key", 0L));
    }

    public long getLastCleanTime() {
        return this.preferences.getLong("last_clean_time", 0L);
    }
}
