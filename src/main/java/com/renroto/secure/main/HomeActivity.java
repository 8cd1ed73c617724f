/*
 * Runs the home screen, which shows an estimated garbage size derived from the time since the last
 * clean. A CleanFinishEvent from the cleaning screen overwrites that estimate with the amount
 * left. setupViews registers for events, wires the toolbar, drawer and entry buttons to their
 * listeners, and may show a VPN dialog once. Each onStart refreshes the ad slot and the three
 * entry badges, may show an upgrade dialog, and closes the drawer. Views come from a lazily filled
 * id-to-view cache.
 */
package com.renroto.secure.main;

import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;

import app.ads.AdManager;
import app.di.BaseActivity;
import app.dialog.CommonDialogFragment;
import app.dialog.VpDialog;
import app.settings.SettingsStore;
import app.analytics.FileSizeUtils;
import app.clean.event.CleanFinishEvent;
import app.clean.garbage2.DurationUtils;
import app.cache2.AppConfig;
import app.boost.ui.BoostData;
import app.boost.ui.DrawerMenuListener;
import app.boost.ui.DrawerOpenListener;
import app.boost.ui.HomeUpgradeDialogInit;
import app.boost.ui.MenuItemClickListener;
import app.boost.ui.VpnConfirmListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HomeMenuClickListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class HomeActivity extends BaseActivity {
    /**
     * The property reference passed to the delegate whenever garbage is read or written.
     */
    public static final KProperty[] $$delegatedProperties = {new MutablePropertyReference1Impl(HomeActivity.class, "garbage", "getGarbage()J", 0)};
    public HashMap viewCache;
    /**
     * A not-null delegate: reading garbage before the first setGarbage throws
     * IllegalStateException, which is why setupViews assigns it before any read.
     */
    public final ReadWriteProperty<Object, Object> garbageStore = Delegates.INSTANCE.notNull();

    public final long getGarbage() {
        // The value is stored boxed as a Long and read back through Number.
        return ((Number) this.garbageStore.getValue(this, $$delegatedProperties[0])).longValue();
    }

    public final void setGarbage(long garbage) {
        this.garbageStore.setValue(this, $$delegatedProperties[0], Long.valueOf(garbage));
    }

    public final void updateFoundText(long size) {
        TextView textView = (TextView) findCachedView(R.id.tv_find);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_find");
        // Inserts the formatted size into the garbage_found string resource.
        textView.setText(getString(R.string.garbage_found, FileSizeUtils.formatSize(size)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupViews, so a destroyed activity gets no more clean
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery puts the text update on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCleanFinish(CleanFinishEvent cleanFinishEvent) {
        Intrinsics.checkNotNullParameter(cleanFinishEvent, "event");
        // The posted leftover replaces the time-based estimate until setupViews runs again.
        setGarbage(cleanFinishEvent.garbageSize);
        updateFoundText(getGarbage());
    }

    @Override
    public void setupViews() {
        EventBus.getDefault().register(this);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        long curTime = System.currentTimeMillis();
        SettingsStore settings = SettingsStore.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(settings, "SPUtils.getInstance(this)");
        // The estimate is computed from the milliseconds elapsed since the stored last-clean time.
        setGarbage(DurationUtils.estimateSize(curTime - settings.getLastCleanTime()));
        // A negative estimate is clamped to 0 so the text never shows a negative size.
        if (getGarbage() < 0) {
            setGarbage(0L);
        }
        updateFoundText(getGarbage());
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new DrawerOpenListener(this));
        ((Toolbar) findCachedView(R.id.toolbar)).setOnMenuItemClickListener(new MenuItemClickListener(this));
        NavigationView navigationView = (NavigationView) findCachedView(R.id.navigationView);
        Intrinsics.checkNotNullExpressionValue(navigationView, "navigationView");
        // A null tint list shows the menu icons in their own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);
        ((NavigationView) findCachedView(R.id.navigationView)).setNavigationItemSelectedListener(new DrawerMenuListener(this));
        ((LottieAnimationView) findCachedView(R.id.lottieView)).setOnClickListener(new HomeMenuClickListener(0, this));
        ((TextView) findCachedView(R.id.entranceBoost)).setOnClickListener(new HomeMenuClickListener(1, this));
        ((TextView) findCachedView(R.id.entranceCpu)).setOnClickListener(new HomeMenuClickListener(2, this));
        ((TextView) findCachedView(R.id.entranceBattery)).setOnClickListener(new HomeMenuClickListener(3, this));
        ((LottieAnimationView) findCachedView(R.id.entranceVpn)).setOnClickListener(new HomeMenuClickListener(4, this));
        // The VPN dialog appears only when the config value is exactly 1.
        if (AppConfig.showVpnDialog == 1) {
            VpDialog vpDialog = new VpDialog(this);
            vpDialog.listener = new VpnConfirmListener(vpDialog, this);
            vpDialog.show();
            SettingsStore settings2 = SettingsStore.getInstance(this);
            Intrinsics.checkNotNullExpressionValue(settings2, "SPUtils.getInstance(this@HomeActivity)");
            SharedPreferences sp = settings2.preferences;
            // Records that the VPN dialog was shown; nothing in this class reads the key back.
            sp.edit().putBoolean("vpn_dialog_show_key", true).apply();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_corner_menu, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // showAd may return null when no ad is ready; only a real ad replaces the container's old
        // content.
        NativeAdView view = AdManager.showAd("home", this);
        if (view != null) {
            ((FrameLayout) findCachedView(R.id.adView)).removeAllViews();
            ((FrameLayout) findCachedView(R.id.adView)).addView(view);
        }
        // Each badge is refreshed on every start from its own BoostData key.
        int boostValue = BoostData.getRefreshedValue(this, "boost_data");
        TextView textView = (TextView) findCachedView(R.id.newsBoost);
        Intrinsics.checkNotNullExpressionValue(textView, "newsBoost");
        // A zero badge is INVISIBLE, so it keeps its space in the layout.
        // The same rule applies to all three badges.
        textView.setVisibility(boostValue == 0 ? View.INVISIBLE : View.VISIBLE);
        TextView textView2 = (TextView) findCachedView(R.id.newsBoost);
        Intrinsics.checkNotNullExpressionValue(textView2, "newsBoost");
        textView2.setText(String.valueOf(boostValue));
        int cpuValue = BoostData.getRefreshedValue(this, "cpu_data");
        TextView textView3 = (TextView) findCachedView(R.id.newsCpu);
        Intrinsics.checkNotNullExpressionValue(textView3, "newsCpu");
        textView3.setVisibility(cpuValue == 0 ? View.INVISIBLE : View.VISIBLE);
        TextView textView4 = (TextView) findCachedView(R.id.newsCpu);
        Intrinsics.checkNotNullExpressionValue(textView4, "newsCpu");
        textView4.setText(String.valueOf(cpuValue));
        int batteryValue = BoostData.getRefreshedValue(this, "battery_data");
        TextView textView5 = (TextView) findCachedView(R.id.newsBattery);
        Intrinsics.checkNotNullExpressionValue(textView5, "newsBattery");
        textView5.setVisibility(batteryValue == 0 ? View.INVISIBLE : View.VISIBLE);
        TextView textView6 = (TextView) findCachedView(R.id.newsBattery);
        Intrinsics.checkNotNullExpressionValue(textView6, "newsBattery");
        textView6.setText(String.valueOf(batteryValue));
        SettingsStore settings = SettingsStore.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(settings, "SPUtils.getInstance(this)");
        SharedPreferences sp = settings.preferences;
        // Zero, the default, means the upgrade dialog has never been shown.
        Long time = sp.getLong("force_update_dialog_show_key", 0L);
        // the upgrade dialog is shown at most once every 48 hours unless an upgrade is forced
        boolean showUpgrade = true;
        // A stored time of 0 keeps showUpgrade true. Otherwise the dialog is held back only while
        // under 48 hours (172,800,000 ms) have passed and upgradeMode is 0; e.g. 30 hours after
        // the last showing it stays hidden, after 50 hours it shows.
        if (time == null || time.longValue() != 0) {
            long hourMillis = 1000L * 3600;
            long curTime = System.currentTimeMillis();
            Intrinsics.checkNotNullExpressionValue(time, "time");
            if (curTime - time.longValue() < hourMillis * 48 && AppConfig.upgradeMode == 0) {
                showUpgrade = false;
            }
        }
        // This also requires versionCode above 19, whatever the timing.
        if (showUpgrade && AppConfig.versionCode > 19) {
            CommonDialogFragment.create(new HomeUpgradeDialogInit(this)).show(getSupportFragmentManager(), "Auto Upgrade");
            SettingsStore settings2 = SettingsStore.getInstance(this);
            Intrinsics.checkNotNullExpressionValue(settings2, "SPUtils.getInstance(this)");
            SharedPreferences sp2 = settings2.preferences;
            // Storing the current time starts a fresh 48-hour window.
            sp2.edit().putLong("force_update_dialog_show_key", System.currentTimeMillis()).apply();
        }
        ((DrawerLayout) findCachedView(R.id.drawerLayout)).post(new Runnable() {
            @Override
            public final void run() {
                ((DrawerLayout) HomeActivity.this.findCachedView(R.id.drawerLayout)).closeDrawers();
            }
        });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
