/*
 * Builds the settings screen: a toolbar with an up arrow, two text rows and four reminder
 * switches. The rows open the About screen and the privacy policy through SettingClickListener.
 * setupViews first sets each switch from its stored preference and only then attaches a
 * SettingSwitchListener, indexed 0 to 3, to each switch. Views come from a lazily created id
 * cache, and the up arrow finishes the activity.
 */
package com.renroto.secure.setting;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;
import com.renroto.secure.base.view.SwitchButton;

import app.di.BaseActivity;
import app.settings.SettingsStore;

import unnamed.SettingSwitchListener;

import java.util.HashMap;

public final class SettingActivity extends BaseActivity {
  /**
   * Id-to-view cache; it stays null until the first lookup creates it.
   */
  public HashMap viewCache;

  @Override
  public int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  public void setupViews() {
    this.setSupportActionBar(((Toolbar)this._$_findCachedViewById(R.id.toolbar)));
    ActionBar actionBar = this.getSupportActionBar();
    if(actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    ((TextView)this._$_findCachedViewById(R.id.tv_about)).setOnClickListener(new SettingClickListener(0,this));
    ((TextView)this._$_findCachedViewById(R.id.tv_privacy)).setOnClickListener(new SettingClickListener(1,this));
    // Switch states are loaded from preferences before any change listener is attached further
    // down.
    SwitchButton button = (SwitchButton)this._$_findCachedViewById(R.id.switchSpeed);
    // getInstance is called again before each key; only its preferences field is read here.
    SettingsStore settings = SettingsStore.getInstance(this);
    // The default of true turns a reminder on when its key has never been written.
    Boolean remind = settings.preferences.getBoolean("speed_remind_key", true);
    button.setChecked(remind);
    button = (SwitchButton)this._$_findCachedViewById(R.id.switchGarbage);
    settings = SettingsStore.getInstance(this);
    remind = settings.preferences.getBoolean("garbage_remind_key", true);
    button.setChecked(remind);
    button = (SwitchButton)this._$_findCachedViewById(R.id.switchCpu);
    settings = SettingsStore.getInstance(this);
    remind = settings.preferences.getBoolean("cpu_remind_key", true);
    button.setChecked(remind);
    // The battery switch is stored under "electricity_remind_key", so the switch id and the key
    // name do not match.
    button = (SwitchButton)this._$_findCachedViewById(R.id.switchBattery);
    settings = SettingsStore.getInstance(this);
    remind = settings.preferences.getBoolean("electricity_remind_key", true);
    button.setChecked(remind);
    ((SwitchButton)this._$_findCachedViewById(R.id.switchSpeed)).setOnCheckedChangeListener(new SettingSwitchListener(0,this));
    ((SwitchButton)this._$_findCachedViewById(R.id.switchGarbage)).setOnCheckedChangeListener(new SettingSwitchListener(1,this));
    ((SwitchButton)this._$_findCachedViewById(R.id.switchCpu)).setOnCheckedChangeListener(new SettingSwitchListener(2,this));
    ((SwitchButton)this._$_findCachedViewById(R.id.switchBattery)).setOnCheckedChangeListener(new SettingSwitchListener(3,this));
  }

  // Looks a view up once and caches it by id
  public View _$_findCachedViewById(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
    View view = cached;
    // A stored null reads as a miss, so an unresolved id is looked up again on each call.
    if(cached == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // The up arrow closes this screen; other items go to the superclass.
    if(item.getItemId() != android.R.id.home) {
      handled = super.onOptionsItemSelected(item);
    } else {
      this.finish();
      handled = true;
    }

    return handled;
  }
}
