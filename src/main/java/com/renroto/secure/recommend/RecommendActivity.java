package com.renroto.secure.recommend;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.renroto.secure.R;

import app.ads.AdManager;
import app.di.BaseActivity;
import app.dialog.OptimizedDialog;
import app.recommend.RecommendAdapter;
import app.recommend.RecommendCardClickListener;
import app.recommend.RecommendDialogListener;
import app.recommend.RecommendItem;
import app.recommend.RecommendItemClickListener;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Result screen opened after clean, boost, CPU cooling and battery saving with the extras
 * function_type (the feature's title) and function_data (the cleaned size or the app count). The
 * big card offers the first feature not yet run, the list offers the others with the "recommend"
 * native ad as a row, and back asks through OptimizedDialog.
 */
public final class RecommendActivity extends BaseActivity {
    // The features the listeners route, in the order they are offered; the first four count
    // towards the optimized share, VPN does not.
    private static final int[] TITLES = {R.string.clean, R.string.phone_boost, R.string.cpu_cooler, R.string.battery_saver, R.string.vpn};
    private static final int[] ICONS = {R.drawable.ic_recom_clean, R.drawable.ic_recom_boost, R.drawable.ic_recom_cpu, R.drawable.ic_recom_battery, R.drawable.ic_recom_vpn};
    private static final int[] CONTENTS = {R.string.recommend_content_clean, R.string.recommend_content_boost, R.string.recommend_content_cpu, R.string.recommend_content_battery, R.string.recommend_content_vpn};
    private static final int[] JUMPS = {R.string.recommend_jump_clean, R.string.recommend_jump_boost, R.string.recommend_jump_cpu, R.string.recommend_jump_battery, R.string.recommend_jump_vpn};
    // Where each of the first four features stores the time it last finished.
    private static final String[] FINISHED_KEYS = {"last_clean_time", "boost_finished_key", "cpu_finished_key", "battery_finished_key"};
    private static final int VPN = 4;

    /**
     * function_type; the listeners compare it with the feature titles.
     */
    public String title;
    /**
     * The features not yet run, in offer order; the first is the big card.
     */
    public List<RecommendItem> resultItems = new ArrayList<>();
    /**
     * The adapter's own list (ad row included), so adapter positions index it.
     */
    public List<RecommendItem> recommendItems = new ArrayList<>();
    /**
     * Share of the four features run, in percent: 25, 50, 75 or 100 once this one counts.
     */
    public int optimizedPercent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    public void setupViews() {
        this.title = getIntent().getStringExtra("function_type");
        String data = getIntent().getStringExtra("function_data");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Clean sends a size, the other features an app count.
        int resultText = getString(R.string.clean).equals(title) ? R.string.recommend_result_clean : R.string.recommend_result_apps;
        ((TextView) findViewById(R.id.tv_result)).setText(getString(resultText, data));

        // A feature counts as run when it is this screen's or it finished within the last 30
        // minutes, the time after which the home screen offers it again.
        SharedPreferences sp = SettingsStore.getInstance(this).preferences;
        int optimized = 0;
        for (int i = 0; i < FINISHED_KEYS.length; i++) {
            if (getString(TITLES[i]).equals(title) || System.currentTimeMillis() - sp.getLong(FINISHED_KEYS[i], 0L) < 30 * 60 * 1000) {
                optimized++;
            } else {
                resultItems.add(newItem(i));
            }
        }
        optimizedPercent = optimized * 100 / FINISHED_KEYS.length;

        // With every feature run the big card offers the VPN, which is also where it leads.
        RecommendItem big = resultItems.isEmpty() ? newItem(VPN) : resultItems.get(0);
        ((ImageView) findViewById(R.id.iv_big_icon)).setImageResource(big.icon);
        ((TextView) findViewById(R.id.tv_big_title)).setText(big.title);
        ((TextView) findViewById(R.id.tv_big_content)).setText(big.content);
        ((TextView) findViewById(R.id.tv_big_jump)).setText(big.jumpText);
        findViewById(R.id.ll_big_card).setOnClickListener(new RecommendCardClickListener(this));

        // The ad row comes first when a "recommend" ad is ready, then every other feature.
        NativeAdView adView = AdManager.showAd("recommend", this);
        if (adView != null) {
            RecommendItem adItem = new RecommendItem();
            adItem.itemType = 1;
            adItem.adView = adView;
            recommendItems.add(adItem);
        }
        for (int i = 0; i < TITLES.length; i++) {
            String feature = getString(TITLES[i]);
            if (!feature.equals(title) && !feature.equals(big.title)) {
                recommendItems.add(newItem(i));
            }
        }
        RecommendAdapter adapter = new RecommendAdapter();
        adapter.addChildClickViewIds(R.id.btn_jump);
        adapter.setOnItemChildClickListener(new RecommendItemClickListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(recommendItems);
    }

    private RecommendItem newItem(int feature) {
        RecommendItem item = new RecommendItem();
        item.itemType = 0;
        item.title = getString(TITLES[feature]);
        item.content = getString(CONTENTS[feature]);
        item.icon = ICONS[feature];
        item.jumpText = getString(JUMPS[feature]);
        return item;
    }

    /**
     * Back asks first: one button goes home (with the "start" ad when enabled), the other opens
     * the big card's feature.
     */
    @Override
    public void onBackPressed() {
        OptimizedDialog dialog = new OptimizedDialog(this, String.valueOf(optimizedPercent));
        dialog.listener = new RecommendDialogListener(dialog, this);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
