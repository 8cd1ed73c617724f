/*
 * Shows the About screen. The toolbar from the layout becomes the action bar with an up arrow, and
 * a text view shows a fixed version string. Views are fetched through a per-activity id cache, and
 * the up arrow finishes the activity rather than navigating to a parent.
 */
package com.renroto.secure.setting;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;

import app.di.BaseActivity;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
  /**
   * Id-to-view cache; it stays null until the first lookup creates it.
   */
  public HashMap viewCache;

  @Override
  public int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  public void setupViews() {
    this.setSupportActionBar(((Toolbar)this._$_findCachedViewById(R.id.toolbar)));
    ActionBar actionBar = this.getSupportActionBar();
    if(actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    TextView versionView = (TextView)this._$_findCachedViewById(R.id.tv_version);
    versionView.setText("1.1.8");
  }

  // Looks a view up once and caches it by id
  public View _$_findCachedViewById(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
    View view = cached;
    // A stored null value reads the same as a missing key, so an id that findViewById could not
    // resolve is looked up again on every call.
    if(cached == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // Every item other than the up arrow is left to the superclass.
    if(item.getItemId() != android.R.id.home) {
      handled = super.onOptionsItemSelected(item);
    } else {
      this.finish();
      handled = true;
    }

    return handled;
  }
}
