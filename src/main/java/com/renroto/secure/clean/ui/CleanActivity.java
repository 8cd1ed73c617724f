/*
 * Runs the junk-clean screen. setupViews subscribes to the event bus, attaches observers to the
 * view model's live data, builds the list adapter over four fixed categories, and finally calls
 * requestPermission. With storage write permission, a garbage scan starts in the view model's
 * scope; on denial, openCleanAnim records the clean time and passes a size and total to
 * CleanAnimActivity. garbageSize, read lazily from the intent, is shared by the scan and the
 * animation paths, and both estimate from the time since the last clean when it is -1. Back and
 * the toolbar home button go through close, and GarbageEvent posts make the view model recompute
 * category sizes.
 */
package com.renroto.secure.clean.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renroto.secure.R;
import com.safedk.android.utils.Logger;

import app.di.BaseActivity;
import app.analytics.AnalyticsTracker;
import app.analytics.PageType;
import app.settings.PermissionUtils;
import app.settings.SettingsStore;
import app.clean.adapter2.GarbageAdapter;
import app.clean.adapter.item.GarbageEntry;
import app.clean.adapter.item.GarbageGroup;
import app.clean.adapter.GarbageCategory;
import app.clean.event.GarbageEvent;
import app.clean.task.AdapterCallback;
import app.clean.task.ApkGarbageObserver;
import app.clean.task.CleanClickListener;
import app.clean.task.GarbageObserver;
import app.clean.task.AdItemsObserver;
import app.clean.task.CurrentFileObserver;
import app.clean.garbage2.DelayItemAnimator;
import app.clean.garbage2.DurationUtils;
import app.clean.garbage.CleanViewModel;
import app.clean.garbage.ScanGarbageRunner;
import com.chad.library.adapter.base.entity.node.BaseNode;
import app.util.CoroutineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.CleanSizeObserver;
import unnamed.CleanStateObserver;

/**
 * 垃圾清理界面
 */
public final class CleanActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in setupViews. getGarbageAdapter throws if it is read before then.
     */
    public GarbageAdapter garbageAdapter;
    /**
     * While this is true, close does not launch the coroutine that leaves the screen, but it still
     * logs an exit.
     */
    public boolean isCleaning;
    /**
     * Map from view id to view, created on first use by findViewCached.
     */
    public HashMap viewCache;

    /**
     * Boxed Long from the "size" extra, read on first access.
     */
    public final Lazy garbageSize;

    /**
     * The category nodes that form the list's top-level rows. They appear in the order
     * garbageItems lists them.
     */
    public final GarbageCategory cacheGarbageItem;
    public final GarbageCategory logGarbageItem;
    public final GarbageCategory apkGarbageItem;
    public final GarbageCategory adsGarbageItem;
    public final ArrayList<BaseNode> garbageItems;
    public final Lazy viewModel;

    /**
     * Only lazy values and the category list are set up here. getIntent is not called until
     * garbageSize is first read, and in setupViews that happens after the intent is attached.
     */
    public CleanActivity() {
        // Garbage size handed over by the caller, -1 when absent
        class SizeFromIntent extends Lambda implements Function0 {
            SizeFromIntent() {
                super(0);
            }

            @Override
            public Object invoke() {
                return getIntent().getLongExtra("size", -1);
            }
        }
        this.garbageSize = CoroutineUtils.lazy(new SizeFromIntent());
        cacheGarbageItem = new GarbageCategory(R.string.cache_garbage, null, 0L, false, null, 30);
        logGarbageItem = new GarbageCategory(R.string.log_garbage, null, 0L, false, null, 30);
        apkGarbageItem = new GarbageCategory(R.string.more_apk_garbage, null, 0L, false, null, 30);
        adsGarbageItem = new GarbageCategory(R.string.ads_garbage, null, 0L, false, null, 30);
        // The adapter is built over this same list, so these category objects are the ones the
        // list shows.
        garbageItems = CollectionsKt.arrayListOf(this.cacheGarbageItem, this.logGarbageItem, this.apkGarbageItem, this.adsGarbageItem);
        // Resolved from Koin on the first getViewModel call. Synchronized mode yields one instance
        // even though onGarbageChange reads it on a background thread.
        this.viewModel = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinViewModelInit(this, null, null));
    }

    /**
     * requestPermission is called last, so every observer and the adapter exist before a scan can
     * push values.
     */
    @Override
    public void setupViews() {
        // Must be registered before onGarbageChange can receive events. It is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        Objects.requireNonNull(ARouter.getInstance());
        ILogger logger = ARouter.logger;
        // Looks up the router's autowire service by path and injects routed fields into this
        // activity. This is skipped when the service is not found.
        AutowiredService autowiredService = (AutowiredService) ARouter.getInstance().build("/arouter/service/autowired").navigation();
        if (autowiredService != null) {
            autowiredService.autowire(this);
        }
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // Throws if the layout gave no action bar.
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        CleanViewModel viewModel = getViewModel();
        // Each CleanSizeObserver and CleanStateObserver gets a distinct numeric selector along
        // with the activity, one per live-data stream.
        viewModel.getTotalSize().observe(this, new CleanSizeObserver<>(1, this));
        viewModel.scanState.observe(this, new CleanStateObserver<>(0, this));
        viewModel.garbageByType.observe(this, new ApkGarbageObserver<>(this));
        viewModel.currentFile.observe(this, new CurrentFileObserver<>(this));
        viewModel.groups.observe(this, new GarbageObserver<>(this));
        viewModel.cacheSize.observe(this, new CleanSizeObserver<>(2, this));
        viewModel.groupState.observe(this, new CleanStateObserver<>(1, this));
        viewModel.logSize.observe(this, new CleanSizeObserver<>(3, this));
        getViewModel().apkSize.observe(this, new CleanSizeObserver<>(4, this));
        viewModel.adItems.observe(this, new AdItemsObserver<>(this));
        viewModel.adsSize.observe(this, new CleanSizeObserver<>(0, this));
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // Bound to this activity's lifecycle and to the shared garbageItems list.
        GarbageAdapter adapter = new GarbageAdapter(lifecycle, this.garbageItems);
        adapter.setAnimationEnable(false);
        adapter.setOnItemClickListener(new AdapterCallback(adapter));
        this.garbageAdapter = adapter;
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recyclerView);
        recyclerView.setAdapter(getGarbageAdapter());
        recyclerView.setItemAnimator(new DelayItemAnimator(400L));
        ((Button) findViewCached(R.id.btn_clean)).setOnClickListener(new CleanClickListener(this));
        AnalyticsTracker.AnalyticsHolder holder = AnalyticsTracker.holder;
        String stringExtra = getIntent().getStringExtra("NotificationData");
        boolean isNullOrEmpty = stringExtra == null || stringExtra.length() == 0;
        // A non-empty NotificationData extra means the screen was opened from a notification or
        // dialog. "cancel" is posted to the bus, and one of three known values logs an analytics
        // event. For example, "clean_bar" logs a notice alert "junkclean", and an unknown value
        // logs nothing.
        if (!isNullOrEmpty) {
            EventBus.getDefault().post("cancel");
            String stringExtra2 = getIntent().getStringExtra("NotificationData");
            if (stringExtra2 != null) {
                // The hash picks the candidate branch cheaply, and equals then confirms the exact
                // string, so a colliding hash cannot log the wrong event.
                int hashCode = stringExtra2.hashCode();
                if (hashCode != -1274276579) {
                    if (hashCode != 39874373) {
                        if (hashCode == 1093753532 && stringExtra2.equals("more_garbage_dialog")) {
                            holder.get().logOpenPop("rubbish");
                        }
                    } else if (stringExtra2.equals("uninstall_dialog")) {
                        holder.get().logOpenPop("uninstall");
                    }
                } else if (stringExtra2.equals("clean_bar")) {
                    holder.get().logNoticeAlert("junkclean");
                }
            }
        }
        requestPermission();
    }

    /**
     * If isCleaning is false, the coroutine that opens home and finishes the activity is launched
     * in the lifecycle scope. An unfinished run is logged either way: progress 0.4 logs an exit,
     * 1.0 does not, and a null progress counts as 0.
     */
    public final void close() {
        if (!isCleaning) {
            CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new CloseCoroutine(this, null), 3, null);
        }
        Float value = getViewModel().progress.getValue();
        if (Float.compare(value != null ? value : 0.0f, 1.0f) < 0) {
            AnalyticsTracker.holder.get().logFunctioningExit(PageType.CLEAN);
        }
    }

    /**
     * Stores the clean time and opens the clean animation with the garbage size and the total.
     */
    public final void openCleanAnim(boolean hasPermission) {
        SettingsStore preferences = SettingsStore.getInstance(this);
        long currentTimeMillis = System.currentTimeMillis();
        long lastCleanTime = preferences.getLastCleanTime();
        // Written before navigating, so requestPermission's next estimate measures time from this
        // clean; the same time is the clean finish the notifications count days from and the
        // garbage reminder's last time.
        preferences.preferences.edit().putLong("last_clean_time", currentTimeMillis)
                .putLong("garbage_finished_key", currentTimeMillis)
                .putLong("more_garbage_dialog_key", currentTimeMillis).apply();
        // Clears the clean badge of the status-bar notification.
        EventBus.getDefault().post(getString(R.string.result_clean_success));
        long adSize = 0L;
        Long zero = 0L;
        Long size;
        // With permission, size is the scanned total, or 0 before any total is posted. Without
        // permission, it is the caller's size or the time-based estimate.
        if (hasPermission) {
            size = (Long) getViewModel().getTotalSize().getValue();
            if (size == null) {
                size = zero;
            }
        } else {
            size = ((Number) this.garbageSize.getValue()).longValue();
            // No size from the caller: estimated from the time since the last clean, as
            // requestPermission does.
            if (size == -1) {
                size = DurationUtils.estimateSize(currentTimeMillis - lastCleanTime);
            }
        }
        Intrinsics.checkNotNullExpressionValue(size, "if(hasPermission){\n     \u2026    garbageSize\n        }");
        // longValue becomes the "size" extra. longValue2, the "total", starts equal to it and is
        // replaced only when permission was granted.
        long longValue = size;
        long longValue2 = longValue;
        if (hasPermission) {
            CleanViewModel viewModel = getViewModel();
            List<GarbageGroup> list = (List) viewModel.groups.getValue();
            long groupSize = 0L;
            if (list != null) {
                for (GarbageGroup garbageGroup : list) {
                    groupSize += garbageGroup.value.size;
                }
            }
            List<GarbageEntry> list2 = (List) viewModel.adItems.getValue();
            if (list2 != null) {
                for (GarbageEntry adGarbage : list2) {
                    adSize += adGarbage.size;
                }
            }
            Long value = viewModel.apkSize.getValue();
            if (value == null) {
                value = zero;
            }
            Intrinsics.checkNotNullExpressionValue(value, "apkGarbageSize.value?.le\u2026turn@let it\n        }?:0L");
            long longValue3 = value.longValue();
            Long value2 = viewModel.logSize.getValue();
            if (value2 == null) {
                value2 = zero;
            }
            Intrinsics.checkNotNullExpressionValue(value2, "logGarbageSize.value?.le\u2026turn@let it\n        }?:0L");
            // Example: groups of 300 and 200, ads 50, apk 0 and log 10 give a total of 560, while
            // "size" stays the view model's total size.
            longValue2 = groupSize + adSize + longValue3 + value2.longValue();
        }
        Intent intent = new Intent(this, CleanAnimActivity.class);
        intent.putExtra("size", longValue);
        intent.putExtra("total", longValue2);
        startActivityLogged(this, intent);
        // Finishing right after starting the animation keeps this screen out of the back stack.
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Intrinsics.checkNotNullParameter(perms, "perms");
        // Denial skips scanning and goes straight to the animation, using the size passed in the
        // intent, or the estimate when none was passed.
        openCleanAnim(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intrinsics.checkNotNullParameter(perms, "perms");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean;
    }

    /**
     * A lookup that finds nothing is stored as null, so it reads back as missing and is looked up
     * again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Throws UninitializedPropertyAccessException if setupViews has not run yet.
     */
    public final GarbageAdapter getGarbageAdapter() {
        GarbageAdapter adapter = this.garbageAdapter;
        if (adapter != null) {
            return adapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("garbageAdapter");
        throw null;
    }

    public final CleanViewModel getViewModel() {
        return (CleanViewModel) this.viewModel.getValue();
    }

    @AfterPermissionGranted(1)
    private final void requestPermission() {
        if (CoroutineUtils.hasPermissions((Context) this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The same -1 fallback as openCleanAnim: the size comes from the time since the last
            // stored clean.
            long longValue = ((Number) this.garbageSize.getValue()).longValue();
            if (longValue == -1) {
                long currentTimeMillis = System.currentTimeMillis();
                SettingsStore preferences = SettingsStore.getInstance(this);
                Intrinsics.checkNotNullExpressionValue(preferences, "SPUtils.getInstance(this)");
                longValue = DurationUtils.estimateSize(currentTimeMillis - preferences.getLastCleanTime());
            }
            CleanViewModel viewModel = getViewModel();
            SettingsStore preferences2 = SettingsStore.getInstance(this);
            Intrinsics.checkNotNullExpressionValue(preferences2, "SPUtils.getInstance(this)");
            // Paths the user chose to skip. An empty set is used when none are stored.
            Set<String> stringSet = preferences2.preferences.getStringSet("skip_big_file_list", new HashSet());
            Intrinsics.checkNotNullExpressionValue(stringSet, "SPUtils.getInstance(this).skipBIgFileList");
            // Launched in the view model's scope rather than the activity's, so the scan is tied
            // to the view model's lifetime.
            CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new ScanGarbageRunner(viewModel, stringSet, longValue), 3, null);
            return;
        }
        PermissionUtils.requestPermissions(this, "", 1, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a bus background thread. The branches follow GarbageEvent's declaration order, so
     * reordering that enum changes which sizes refresh. Ordinal 3 refreshes all four sizes, and
     * any other ordinal refreshes none.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onGarbageChange(GarbageEvent garbageEvent) {
        Intrinsics.checkNotNullParameter(garbageEvent, "event");
        int ordinal = garbageEvent.ordinal();
        if (ordinal == 0) {
            getViewModel().updateCacheSize();
        } else if (ordinal == 1) {
            getViewModel().updateLogSize();
            getViewModel().updateApkSize();
        } else if (ordinal == 2) {
            getViewModel().updateAdsSize();
        } else if (ordinal == 3) {
            getViewModel().updateCacheSize();
            getViewModel().updateAdsSize();
            getViewModel().updateLogSize();
            getViewModel().updateApkSize();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the toolbar's home button is handled here; it behaves like back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        close();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this as the callbacks object, which is how a denial reaches onPermissionsDenied.
        CoroutineUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, (EasyPermissions.PermissionCallbacks) this);
    }

    /**
     * Logs the call, then starts the intent. A null intent is ignored.
     */
    public static void startActivityLogged(Activity activity, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        activity.startActivity(p1);
    }
}
