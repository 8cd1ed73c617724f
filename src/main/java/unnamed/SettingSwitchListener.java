/*
 * Saves a settings switch change. The action picks the boolean key: 0 speed_remind_key, 1
 * garbage_remind_key, 2 cpu_remind_key, 3 electricity_remind_key. The new checked state is written
 * through the SettingsStore instance for the SettingActivity, and apply is called after each put,
 * so every toggle is saved on its own. Any other action throws.
 */
package unnamed;

import com.renroto.secure.base.view.SwitchButton;
import com.renroto.secure.setting.SettingActivity;

import app.settings.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

public final class SettingSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final int action;
    public final Object activity;

    public SettingSwitchListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (this.action) {
            case 0: {
                // The store is looked up on every change rather than kept in a field; a null
                // result fails the check on the next line.
                SettingsStore prefs = SettingsStore.getInstance(((SettingActivity)activity));
                Intrinsics.checkNotNullExpressionValue(prefs, "SPUtils.getInstance(this)");
                // Boxed here and unboxed again by putBoolean, so the stored value is exactly
                // isChecked.
                Boolean checked = isChecked;
                prefs.editor.putBoolean("speed_remind_key", checked);
                prefs.editor.apply();
                return;
            }
            case 1: {
                SettingsStore prefs = SettingsStore.getInstance(((SettingActivity)activity));
                Intrinsics.checkNotNullExpressionValue(prefs, "SPUtils.getInstance(this)");
                Boolean checked = isChecked;
                prefs.editor.putBoolean("garbage_remind_key", checked);
                prefs.editor.apply();
                return;
            }
            case 2: {
                SettingsStore prefs = SettingsStore.getInstance(((SettingActivity)activity));
                Intrinsics.checkNotNullExpressionValue(prefs, "SPUtils.getInstance(this)");
                Boolean checked = isChecked;
                prefs.editor.putBoolean("cpu_remind_key", checked);
                prefs.editor.apply();
                return;
            }
            case 3: {
                SettingsStore prefs = SettingsStore.getInstance(((SettingActivity)activity));
                Intrinsics.checkNotNullExpressionValue(prefs, "SPUtils.getInstance(this)");
                Boolean checked = isChecked;
                prefs.editor.putBoolean("electricity_remind_key", checked);
                prefs.editor.apply();
                return;
            }
            default:
                // Reached only for an action outside 0 to 3, which throws a NullPointerException
                // on the first toggle.
                throw null;
        }
    }

}
