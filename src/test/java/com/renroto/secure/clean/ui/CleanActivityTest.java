/*
 * Checks the junk-clean screen: the storage permission request, the two-stage scan of external
 * storage, the grouped result list, cleaning, leaving and notification entries. Helpers build
 * storage content as sparse files of exact lengths under the external storage root and install
 * packages so their Android/data caches can count. Screens are built with start(), recorded in
 * started and torn down after each test; scanned() grants storage and waits for the view model's
 * scanState to reach Complete. Frames are paused, so list rows and animations move only when
 * idle() advances the looper by 100 ms, which row() uses around scrolling to get a bound view
 * holder.
 */
package com.renroto.secure.clean.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdBean;
import app.ads.AdManager;
import app.analytics.FileSizeUtils;
import app.analytics.PageType;
import app.boost.usage.NotificationBar;
import app.clean.adapter.GarbageCategory;
import app.clean.adapter.GarbageCategory.CleanStatus;
import app.clean.adapter.item.FileItem;
import app.clean.adapter.item.GarbageEntry;
import app.clean.adapter.item.GarbageGroup;
import app.clean.garbage2.GarbageType;

public class CleanActivityTest extends AppTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The external storage directory that the scan walks; every file the helpers make lives under
     * it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final List<ActivityController<CleanActivity>> started = new ArrayList<>();
    /**
     * String events the activity posts on the default EventBus once this test registers;
     * synchronized because a post can come from a thread other than the test's.
     */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());

    /** Frames run only as the test moves the clock, so the scan's steps can be watched. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<CleanActivity> controller : started) {
            // Every screen is taken down, finishing or not, so none carries its scan or animations
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onPosted(String event) {
        posted.add(event);
    }

    private static File file(File dir, String name, long length) throws IOException {
        // mkdirs leaves an existing folder alone, so several files can share one dir.
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly length bytes without writing them, which keeps the
            // 50 and 60 MB cases cheap.
            out.setLength(length);
        }
        return file;
    }

    /** An installed package with bytes in its Android/data/<pkg>/cache folder. */
    private File cachedPackage(String packageName, long bytes) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        File cache = new File(root, "Android/data/" + packageName + "/cache");
        file(cache, "img.tmp", bytes);
        return cache;
    }

    private CleanActivity start(Intent intent) {
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Passes size as the intent extra and blocks until the scan reports Complete, failing the test
     * if it never does.
     */
    private CleanActivity scanned(long size) throws InterruptedException {
        shadowOf(app).grantPermissions(STORAGE);
        CleanActivity activity = start(new Intent(app, CleanActivity.class).putExtra("size", size));
        waitFor(() -> activity.getViewModel().scanState.getValue() == CleanStatus.Complete);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms looper time plus a 10 ms real sleep; the final assertTrue fails the
        // test on timeout instead of letting it go on.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(CleanActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idle();
        // Scrolling binds the row; without an idle before and after, frames stay paused and
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 1: asks for storage with code 1; granted it scans, denied it opens the animation with the estimate. */
    @Test
    public void asksForStorage() {
        CleanActivity activity = start(new Intent(app, CleanActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 1 is the one passed back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // No scan state before the answer: the scan does not start until permission is given.
        assertNull(activity.getViewModel().scanState.getValue());
        shadowOf(app).grantPermissions(STORAGE);
        // The permission result is delivered by hand; granting alone does not call the activity
        // back.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CleanStatus.Loading, activity.getViewModel().scanState.getValue());

        shadowOf(app).denyPermissions(STORAGE);
        CleanActivity denied = start(new Intent(app, CleanActivity.class));
        denied.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanAnimActivity.class.getName(), next.getComponent().getClassName());
        // Denied with no size extra, the animation still gets an estimate of at least 200 KB.
        assertTrue(next.getLongExtra("size", -1) >= FileSizeUtils.kbToBytes(200));
        assertTrue(denied.isFinishing());
    }

    /** Job 2: both stages fill the four groups, tv_scanning shows the walk, tv_garbage the total, clean turns on. */
    @Test
    public void scanFillsTheGroups() throws Exception {
        cachedPackage("com.example.cached", 1000);
        file(new File(root, "logs"), "app.log", 300);
        file(new File(root, "Download"), "old.apk", 500);
        shadowOf(app).grantPermissions(STORAGE);
        CleanActivity activity = start(new Intent(app, CleanActivity.class).putExtra("size", 10_000L));
        List<String> shown = new ArrayList<>();
        // shown.add always returns true, so each round records tv_scanning while the condition
        // rests only on scanState.
        waitFor(() -> shown.add(text(activity, R.id.tv_scanning))
                && activity.getViewModel().scanState.getValue() == CleanStatus.Complete);
        idle();
        String scanning = app.getString(R.string.scanning_tip, root.getPath());
        assertTrue(shown.stream().anyMatch(line -> line.startsWith(scanning)));
        // The ads group has a nonzero size although no file was made for it.
        long ads = activity.adsGarbageItem.size;
        assertTrue(ads > 0);
        // Expected sizes in row order: cache 1000, log 300, apk 500, then ads.
        long[] sizes = {1000, 300, 500, ads};
        for (int position = 0; position < 4; position++) {
            TextView size = row(activity, position).findViewById(R.id.item_size);
            assertEquals(View.VISIBLE, size.getVisibility());
            assertEquals(FileSizeUtils.formatSize(sizes[position]), size.getText().toString());
        }
        // Total is 1800 + ads, from 1000 + 300 + 500 in the files made above.
        assertEquals(FileSizeUtils.formatSize(1800 + ads), text(activity, R.id.tv_garbage));
        assertEquals(app.getString(R.string.scan_finish_tip), text(activity, R.id.tv_scanning));
        assertTrue(activity.findViewById(R.id.btn_clean).isEnabled());
    }

    /** Job 3: a group row expands and collapses with its arrow; a child's toggle drops it from the sizes. */
    @Test
    public void groupRowsExpandAndChildrenToggle() throws Exception {
        cachedPackage("com.example.cached", 1000);
        file(new File(root, "logs"), "app.log", 300);
        CleanActivity activity = scanned(10_000L);
        // Row 1 is the log group, collapsed with the down arrow after the scan.
        assertEquals(R.drawable.ic_down, arrow(row(activity, 1)));
        row(activity, 1).performClick();
        assertEquals(R.drawable.ic_up, arrow(row(activity, 1)));
        // Once expanded, the group's only child app.log takes row 2.
        View child = row(activity, 2);
        assertEquals("app.log", ((TextView) child.findViewById(R.id.item_title)).getText().toString());
        child.findViewById(R.id.item_checked).performClick();
        // Unchecking the only log file drops the log group's size from 300 to 0.
        waitFor(() -> activity.logGarbageItem.size == 0);
        idle();
        assertFalse(((FileItem) activity.logGarbageItem.children.get(0)).checked);
        // The total loses the 300 log bytes: cache 1000 plus ads remain.
        assertEquals(FileSizeUtils.formatSize(1000 + activity.adsGarbageItem.size), text(activity, R.id.tv_garbage));
        row(activity, 1).performClick();
        assertEquals(R.drawable.ic_down, arrow(row(activity, 1)));
        // Collapsed again, only the four group rows remain.
        assertEquals(4, activity.getGarbageAdapter().getItemCount());
    }

    private static int arrow(View groupRow) {
        // Reads which drawable resource the arrow view was created from.
        return shadowOf(((ImageView) groupRow.findViewById(R.id.item_status)).getDrawable()).getCreatedFromResId();
    }

    /** Job 4: clean deletes the checked files and cache folders, empties the list, stores the time, opens the animation. */
    @Test
    public void cleanDeletesAndOpensTheAnimation() throws Exception {
        File cache = cachedPackage("com.example.cached", 1000);
        File log = file(new File(root, "logs"), "app.log", 300);
        File apk = file(new File(root, "Download"), "old.apk", 500);
        // The 60 MB file is found as a big file but left unchecked, so the clean must not delete
        // it.
        File big = file(new File(root, "Movies"), "big.mp4", FileSizeUtils.mbToBytes(60));
        CleanActivity activity = scanned(10_000L);
        // The checked total before cleaning, expected later in the animation's extras.
        long size = activity.getViewModel().getTotalSize().getValue();
        long before = System.currentTimeMillis();
        // Set so the clean can be seen clearing it.
        NotificationBar.getInstance(app).setCleanWarning(true);
        activity.findViewById(R.id.btn_clean).performClick();
        // The clean button turns off at once, before the deletion finishes.
        assertFalse(activity.findViewById(R.id.btn_clean).isEnabled());
        // The list empties once the files are gone; the animation opens after the rows slid out.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && activity.getGarbageAdapter().getItemCount() == 0);
        assertFalse(cache.exists());
        assertFalse(log.exists());
        assertFalse(apk.exists());
        assertTrue(big.exists());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanAnimActivity.class.getName(), next.getComponent().getClassName());
        // The animation gets the checked total as both size and total.
        assertEquals(size, next.getLongExtra("size", -1));
        assertEquals(size, next.getLongExtra("total", -1));
        Map<String, ?> prefs = app.getSharedPreferences("setting_info", 0).getAll();
        assertTrue((Long) prefs.get("last_clean_time") >= before);
        // One timestamp is written to all three keys.
        assertEquals(prefs.get("last_clean_time"), prefs.get("garbage_finished_key"));
        assertEquals(prefs.get("last_clean_time"), prefs.get("more_garbage_dialog_key"));
        assertFalse(NotificationBar.getInstance(app).cleanWarning);
        assertTrue(activity.isFinishing());
    }

    /** Job 5: back and up leave to HomeActivity over the "start" ad, logging the exit before the scan's end. */
    @Test
    public void backAndUpLeaveToHome() {
        List<Activity> adShownOn = new ArrayList<>();
        InterstitialAd ad = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                adShownOn.add(activity);
            }
        };
        shadowOf(app).grantPermissions(STORAGE);
        // A fresh "start" ad is put before each screen, so both exits find one loaded.
        AdManager.loadedAds.put("start", new AdBean(ad, "int", "start-ad", 1, 0, System.currentTimeMillis()));
        CleanActivity back = start(new Intent(app, CleanActivity.class));
        back.onBackPressed();
        idle();
        AdManager.loadedAds.put("start", new AdBean(ad, "int", "start-ad", 1, 0, System.currentTimeMillis()));
        CleanActivity up = start(new Intent(app, CleanActivity.class));
        // android.R.id.home is the action bar's up button.
        shadowOf(up).clickMenuItem(android.R.id.home);
        idle();
        for (CleanActivity activity : List.of(back, up)) {
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of(back, up), adShownOn);
        // Two exit events, one per screen, each labelled with PageType.CLEAN's label.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.equals("Home_functioningexit function=" + PageType.CLEAN.label)).count());
    }

    /** Job 7: opened from a notification it posts "cancel" and logs the entry's event. */
    @Test
    public void notificationEntryCancelsAndLogs() {
        // The default bus itself is dropped by AppTest after the test, which ends this
        // registration.
        EventBus.getDefault().register(this);
        start(new Intent(app, CleanActivity.class).putExtra("NotificationData", "more_garbage_dialog"));
        start(new Intent(app, CleanActivity.class).putExtra("NotificationData", "uninstall_dialog"));
        start(new Intent(app, CleanActivity.class).putExtra("NotificationData", "clean_bar"));
        // Without NotificationData no "cancel" is posted, hence three events for four screens.
        start(new Intent(app, CleanActivity.class));
        assertEquals(List.of("cancel", "cancel", "cancel"), posted);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Keeps only entry events, picked by their pop or notice wording, in screen order.
            if (log.msg.contains("pop") || log.msg.contains("notice")) {
                events.add(log.msg);
            }
        }
        assertEquals(List.of("Popshow_openpop popname=rubbish", "Popshow_openpop popname=uninstall",
                "open_noticealert alertname=junkclean"), events);
    }

    /**
     * Stage 1 keeps only non-empty caches of installed packages; stage 2 counts .log files, .apk files of packages not
     * installed and files over 50 MB (unchecked, less those in skip_big_file_list), five levels deep at most.
     */
    @Test
    public void whatTheScanCountsAndSkips() throws Exception {
        cachedPackage("com.example.cached", 1000);
        cachedPackage("com.example.empty", 0);
        // Cache of a package that is not installed: stage 1 leaves it out.
        file(new File(root, "Android/data/com.example.gone/cache"), "img.tmp", 700);
        // deep.LOG, four folders down, counts despite its capitals; deeper.log, one folder
        // further, lies past the depth limit.
        file(new File(root, "a/b/c/d"), "deep.LOG", 10);
        file(new File(root, "a/b/c/d/e"), "deeper.log", 10);
        file(new File(root, "Download"), "old.apk", 500);
        // Copies the build's resources.ap_ as self.apk; only old.apk is expected, so the scan
        // passes over this file.
        Files.copy(new File("target/resources.ap_").toPath(), new File(root, "Download/self.apk").toPath());
        // 50 MB + 1 counts and exactly 50 MB does not, so the size limit is strict.
        file(new File(root, "Movies"), "big.mp4", FileSizeUtils.mbToBytes(50) + 1);
        file(new File(root, "Movies"), "fifty.mp4", FileSizeUtils.mbToBytes(50));
        File skipped = file(new File(root, "Movies"), "kept.mp4", FileSizeUtils.mbToBytes(60));
        app.getSharedPreferences("setting_info", 0).edit()
                .putStringSet("skip_big_file_list", Collections.singleton(skipped.getAbsolutePath())).commit();
        CleanActivity activity = scanned(10_000L);
        List<GarbageGroup> groups = activity.getViewModel().groups.getValue();
        // Only com.example.cached forms a group; the empty cache and the uninstalled package drop
        // out.
        assertEquals(1, groups.size());
        assertEquals("com.example.cached", groups.get(0).value.appInfo.packageName);
        Map<GarbageType, List<FileItem>> found = activity.getViewModel().garbageByType.getValue();
        assertEquals(List.of("deep.LOG"), names(found.get(GarbageType.Log)));
        assertEquals(List.of("old.apk"), names(found.get(GarbageType.Apk)));
        assertEquals(List.of("big.mp4"), names(found.get(GarbageType.BigFile)));
        assertFalse(found.get(GarbageType.BigFile).get(0).checked);
        // 510 = deep.LOG 10 + old.apk 500; big.mp4 adds nothing to these groups.
        assertEquals(510, activity.logGarbageItem.size + activity.apkGarbageItem.size);
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.value.path.getName());
        }
        return names;
    }

    /** A group's checkbox sets all its children; each toggle's GarbageEvent brings its row size and the total along. */
    @Test
    public void groupCheckboxAndSizesFollowTheEvents() throws Exception {
        cachedPackage("com.example.one", 1000);
        cachedPackage("com.example.two", 2000);
        CleanActivity activity = scanned(10_000L);
        long ads = activity.adsGarbageItem.size;
        // Row 0 is the cache group; its checkbox unchecks both apps, 3000 bytes.
        row(activity, 0).findViewById(R.id.item_checked).performClick();
        waitFor(() -> activity.cacheGarbageItem.size == 0);
        idle();
        for (Object group : activity.cacheGarbageItem.children) {
            assertFalse(((GarbageGroup) group).checked);
        }
        assertEquals(FileSizeUtils.formatSize(ads), text(activity, R.id.tv_garbage));
        row(activity, 0).findViewById(R.id.item_checked).performClick();
        // Checked again, both children count: 1000 + 2000.
        waitFor(() -> activity.cacheGarbageItem.size == 3000);
        // Expanding row 0 puts the two apps at rows 1 and 2, so row 1's toggle drops one of them;
        // which one depends on list order.
        row(activity, 0).performClick();
        row(activity, 1).findViewById(R.id.item_checked).performClick();
        waitFor(() -> activity.cacheGarbageItem.size == 2000 || activity.cacheGarbageItem.size == 1000);
        // With two children shown the groups shift: row 5 is the ads group and row 6 its first
        // child once expanded.
        row(activity, 5).performClick();
        row(activity, 6).findViewById(R.id.item_checked).performClick();
        waitFor(() -> activity.adsGarbageItem.size == 0);
        idle();
        // Ads at 0 and no log or apk files, so the total equals what is left in the cache group.
        assertEquals(FileSizeUtils.formatSize(activity.cacheGarbageItem.size), text(activity, R.id.tv_garbage));
    }

    /** Rows going back to Loading spin again, on views whose last spin was ended by Complete. */
    @Test
    public void rowsLoadingAgainSpin() throws Exception {
        CleanActivity activity = scanned(10_000L);
        // Set straight on the view model, without starting a new scan.
        activity.getViewModel().scanState.setValue(CleanStatus.Loading);
        // Rows 1 to 3 are the log, apk and ads groups.
        for (int position = 1; position < 4; position++) {
            ImageView loading = row(activity, position).findViewById(R.id.item_loading);
            // Each loading view keeps its ValueAnimator under the value_animator tag.
            assertTrue(((ValueAnimator) loading.getTag(R.id.value_animator)).isRunning());
        }
    }

    /** A group given its own status and children (mask bits 2 and 16 unset) keeps them. */
    @Test
    public void groupKeepsItsGivenStatusAndChildren() {
        List<BaseNode> children = new ArrayList<>(List.of(new GarbageEntry("AD cache", 5L)));
        // The trailing mask 0 leaves the given status and children in place.
        GarbageCategory group = new GarbageCategory(R.string.ads_garbage, CleanStatus.Complete, 5L, false, children, 0);
        assertEquals(CleanStatus.Complete, group.status);
        assertEquals(children, group.getChildNode());
    }

    /** Back while the clean runs stays on the screen until the animation opens. */
    @Test
    public void backWhileCleaningDoesNothing() throws Exception {
        file(new File(root, "logs"), "app.log", 300);
        CleanActivity activity = scanned(10_000L);
        activity.findViewById(R.id.btn_clean).performClick();
        // Back is pressed right after the clean starts.
        activity.onBackPressed();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CleanAnimActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle();
        // Only the animation was started: back opened no HomeActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
