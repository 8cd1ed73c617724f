/*
 * Shows the consent screen, with a link to the privacy policy and an agree button that records
 * consent and restarts the start flow.
 */
package com.renroto.secure.setting;

import android.content.Intent;
import android.view.View;

import com.renroto.secure.R;
import com.renroto.secure.main.StartActivity;

import app.di.BaseActivity;
import app.settings.AccessChecker;
import app.settings.SettingsStore;

/**
 * First-start consent screen. Agreeing clears app_first_start_key, the flag StartActivity checks,
 * and goes back to StartActivity, which then runs the normal start.
 */
public final class PrivacyActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.activity_privacy;
  }

  @Override
  public void setupViews() {
    findViewById(R.id.tv_privacy_link).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The link only opens the policy; consent is recorded by the agree button alone.
        AccessChecker.INSTANCE.openPrivacyPolicy(PrivacyActivity.this);
      }
    });
    findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SettingsStore settings = SettingsStore.getInstance(PrivacyActivity.this);
        settings.editor.putBoolean("app_first_start_key", false);
        settings.editor.apply();
        startActivity(new Intent(PrivacyActivity.this, StartActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return to consent.
        finish();
      }
    });
  }
}
