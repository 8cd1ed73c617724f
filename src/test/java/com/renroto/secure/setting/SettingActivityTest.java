/*
 * Covers SettingActivity and AboutActivity. SettingActivity shows four reminder switches that read
 * from, and write to, the "setting_info" preferences. Its about and privacy rows open their pages,
 * and the up button finishes it. AboutActivity shows the version label and finishes on up.
 */
package com.renroto.secure.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.base.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShowAndSaveTheRemindersAndOpenTheirPages() {
        SharedPreferences prefs = app.getSharedPreferences("setting_info", 0);
        // The CPU reminder is set to off before opening, while the speed key is left unset. So a
        // switch whose key is unset starts checked.
        prefs.edit().putBoolean("cpu_remind_key", false).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton speed = settings.findViewById(R.id.switchSpeed);
        SwitchButton cpu = settings.findViewById(R.id.switchCpu);
        assertTrue(speed.isChecked());
        assertFalse(cpu.isChecked());

        // Each click flips its switch and saves it: speed goes from on to off, CPU from off to on,
        // and garbage and battery from their default on to off.
        speed.performClick();
        cpu.performClick();
        ((SwitchButton) settings.findViewById(R.id.switchGarbage)).performClick();
        ((SwitchButton) settings.findViewById(R.id.switchBattery)).performClick();
        // The defaults passed to each read are the opposite of the expected value, so a key that
        // was never written fails the check.
        assertFalse(prefs.getBoolean("speed_remind_key", true));
        assertTrue(prefs.getBoolean("cpu_remind_key", false));
        assertFalse(prefs.getBoolean("garbage_remind_key", true));
        assertFalse(prefs.getBoolean("electricity_remind_key", true));

        settings.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_privacy).performClick();
        // The privacy row opens an ACTION_VIEW intent for the URL held in the privacy_policy_url
        // string.
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), policy.getDataString());

        // Clicking the home menu item, the toolbar's up arrow, must finish the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndUpFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.1.8", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
