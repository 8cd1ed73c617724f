/*
 * Handles clicks on the settings rows. Type 0 starts AboutActivity through safedkStartActivity,
 * and type 1 asks AccessChecker to open the privacy policy. The held activity is cast to
 * SettingActivity on each click, so it must be one.
 */
package com.renroto.secure.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import app.settings.AccessChecker;

public final class SettingClickListener implements View.OnClickListener {
  public final int type;
  public final Object activity;
  public SettingClickListener(int type,Object activity){this.type = type;this.activity=activity;}
  @Override
  public final void onClick(View view) {
    switch (this.type){
    case 0:{
    SettingClickListener.safedkStartActivity((SettingActivity)this.activity,new Intent((SettingActivity)this.activity, AboutActivity.class));
    return;}
    case 1:{ AccessChecker checker = AccessChecker.INSTANCE;
    checker.openPrivacyPolicy((SettingActivity)this.activity);
    return;}
    default:
      // Throwing null raises a NullPointerException, so any type other than 0 or 1 fails on click.
      throw null;
    }
    }

  // Logs the call for SafeDK, then starts the activity unless the intent is null
  public static void safedkStartActivity(Activity activity, Intent intent){
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent!=null)
      activity.startActivity(intent);
  }
}
