/*
 * Drives the launcher's screens in Robolectric: the all-apps grid, the favourite blocks and their
 * pages, the movies collection, the TV helper tiles and its memory, rubbish, auto-start and
 * uninstall screens, and the live zone tiles. install registers packages in the shadow package
 * manager. position and title locate grid rows and tile labels. pick runs the add-a-favourite
 * round trip through the ShowAllApp picker and hands its result back to the host screen. Static
 * state is reset before each test, and LauncherTest.run advances background work between steps.
 */
package com.garveren.tvhelper;

import static com.garveren.mylauncher3.LauncherTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.collectApp.CollectActivity;
import com.garveren.collectApp.MoviesActivity;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.LiveZoneAppInfo;
import com.garveren.model.MemInfo;
import com.garveren.mylauncher3.BuildConfig;
import com.garveren.mylauncher3.LauncherTest;
import com.garveren.mylauncher3.LiveZoneActivity;
import com.garveren.mylauncher3.MoonsSettings;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreensTest {

    /** Each test is a new process: forgets the app's database helper and the launcher's app list. */
    @Before
    public void newProcess() throws Exception {
        // Resetting first makes the app's database start empty of earlier tests' favourites.
        LauncherTest.clearStatics();
    }

    /** Installs an app with a launcher activity, as a user-installed package. */
    private static ComponentName install(String pkg, String label) {
        // Registers the package first, then its pkg.Main activity with a MAIN/LAUNCHER filter, so
        // launcher-activity queries return it; the returned component is what tests compare
        // launches against.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, so this text becomes
        // the app's shown name.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
        return main;
    }

    /** An adaptive icon of two colour layers: no bitmap, and no intrinsic size. */
    private static Drawable colourIcon() {
        return new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE));
    }

    /** Position of the app row or tile of pkg in a list of AppItems. */
    private static int position(AdapterView<?> view, String pkg) {
        // Linear scan that casts each item to AppItem; gives -1 when pkg is absent, which tests
        // use to assert an app is not listed.
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Calling equals on pkg tolerates a null _packageName in an item.
            if (pkg.equals(((AppItem) adapter.getItem(i))._packageName)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(View page, int tile) {
        // Finds the tile by id inside the page, then its title view inside the tile.
        return ((TextView) page.findViewById(tile).findViewById(R.id.collect_app_title)).getText().toString();
    }

    private static String title(Activity activity, int tile) {
        // Searches from the decor view, so the whole window is covered.
        return title(activity.getWindow().getDecorView(), tile);
    }

    /** OK on the add tile, then the picker's choice of pkg goes back to the host. */
    private static void pick(Activity host, String pkg) throws InterruptedException {
        // collectItem1 is the add tile while the block is empty, so the click must start the
        // picker for a result.
        host.findViewById(R.id.collectItem1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The collect extra puts ShowAllApp in picking mode; without it a click launches the app,
        // as the first test shows.
        assertTrue(request.intent.getBooleanExtra("collect", false));
        ShowAllApp picker = Robolectric.buildActivity(ShowAllApp.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.all_apps);
        shadowOf(grid).performItemClick(position(grid, pkg));
        // In picking mode the click finishes the picker with a result instead of launching the
        // app.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the host, as the system would on
        // return.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // Gives the host time to reload its tiles from the database.
        run(1000);
    }

    @Test
    public void showAllAppListsAppsAndLaunchesOne() {
        ComponentName game = install("com.example.game", "Game");
        // No collect extra, so the grid launches the clicked app.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShowAllApp all = Robolectric.buildActivity(ShowAllApp.class, intent).setup().get();
        GridView grid = all.findViewById(R.id.all_apps);
        shadowOf(grid).performItemClick(position(grid, "com.example.game"));
        assertEquals(game, shadowOf(all).getNextStartedActivity().getComponent());
    }

    @Test
    public void collectActivityAddsShowsLaunchesAndRemovesAFavourite() throws Exception {
        ComponentName game = install("com.example.game", "Game");
        AppItemDao dao = new AppItemDao(RuntimeEnvironment.getApplication());
        // The game's row is found straight after install, before any screen opens; a null result
        // here would fail with a NullPointerException.
        AppItem inBlock5 = dao.getAppItemByPackageName("com.example.game");
        // Marked in block 5 so the end of the test can show block 2 changes leave it there.
        inBlock5._is_block_5_Collected = true;
        dao.update(inBlock5, inBlock5._id);
        // The collectblock extra chooses which block of favourites the screen shows.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                new Intent().putExtra("collectblock", 2)).setup().get();
        run(1000);
        assertEquals(collect.getString(R.string.add_app), title(collect, R.id.collectItem1));

        pick(collect, "com.example.game");
        assertEquals("Game", title(collect, R.id.collectItem1));
        // After one favourite, the add tile moves to the second slot.
        assertEquals(collect.getString(R.string.add_app), title(collect, R.id.collectItem2));
        collect.findViewById(R.id.collectItem1).performClick();
        assertEquals(game, shadowOf(collect).getNextStartedActivity().getComponent());

        // A long click opens the removal dialog, and its positive button confirms.
        collect.findViewById(R.id.collectItem1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        run(1000);
        assertEquals(collect.getString(R.string.add_app), title(collect, R.id.collectItem1));
        // Adding to and removing from block 2 leaves the app's favourite in block 5.
        assertEquals(1, dao.getCollectedItemByBlockIndex(5).size());
    }

    @Test
    public void collectPagesHoldTenFavouritesEachAndEndTheirThreadsWhenClosed() throws Exception {
        // Snapshot of live threads, so threads that already existed are not blamed on this screen.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Eleven apps, one more than a page holds.
        for (int i = 1; i <= 11; i++) {
            install("com.example.app" + i, "App " + i);
        }
        AppItemDao dao = new AppItemDao(RuntimeEnvironment.getApplication());
        for (AppItem item : dao.getAllItem()) {
            if (item._packageName.startsWith("com.example.app")) {
                item._is_block_3_Collected = true;
                // "com.example.app" has 15 characters, so substring(15) of "com.example.app11" is
                // "11", making each app's index its number.
                item._block_3_Collect_Index = Integer.parseInt(item._packageName.substring(15));
                dao.update(item, item._id);
            }
        }
        // The controller is kept to drive the lifecycle to destroy later.
        ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class,
                new Intent().putExtra("collectblock", 3)).setup();
        CollectActivity collect = screen.get();
        run(1500);
        ViewPager pager = collect.findViewById(R.id.vp_live_activity);
        // Eleven favourites at ten per page: pages one and two.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.pageIndicatorView).getVisibility());
        List<Fragment> pages = collect.getSupportFragmentManager().getFragments();
        // Index 10 fills the last tile of page one; App 11 opens page two, followed by the add
        // tile.
        assertEquals("App 10", title(pages.get(0).getView(), R.id.collectItem10));
        assertEquals("App 11", title(pages.get(1).getView(), R.id.collectItem1));
        assertEquals(collect.getString(R.string.add_app), title(pages.get(1).getView(), R.id.collectItem2));

        // Pauses, stops and destroys the screen, after which its background threads must end.
        screen.pause().stop().destroy();
        run(500);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names threads "pool-N-thread-M", so any new thread
            // of that name still alive fails, reported by its name.
            assertTrue(thread.getName(), before.contains(thread) || !thread.getName().startsWith("pool-"));
        }
    }

    @Test
    public void moviesActivityShowsTheMoviesCollection() throws Exception {
        install("com.example.film", "Film");
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        run(1000);
        // The movies screen uses the same add-tile and picker flow as the favourite blocks.
        pick(movies, "com.example.film");
        assertEquals("Film", title(movies, R.id.collectItem1));
        // A MENU key press on a tile opens the same removal dialog as a long click.
        movies.findViewById(R.id.collectItem1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        run(1000);
        assertEquals(movies.getString(R.string.add_app), title(movies, R.id.collectItem1));
    }

    @Test
    public void tvHelperTilesOpenTheirScreens() {
        TVHelperActivity helper = Robolectric.buildActivity(TVHelperActivity.class).setup().get();
        assertEquals("V " + BuildConfig.VERSION_NAME, text(helper, R.id.version_text));
        // Parallel arrays: each tile's click must start the screen at the same index.
        int[] tiles = {R.id.memory_imageview, R.id.autostart_imageview, R.id.speedtest_imageview,
                R.id.cleanup_imageview, R.id.uninstall_imageview};
        Class<?>[] screens = {CleanMemoryActivity.class, AutoStartManagerActivity.class, ShowAllApp.class,
                CleanRubbishActivity.class, AppManagerActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            helper.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(helper).getNextStartedActivity().getComponent().getClassName());
        }
        helper.findViewById(R.id.setting_imageview).performClick();
        // The settings tile opens the system settings action, not an app screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(helper).getNextStartedActivity().getAction());
    }

    @Test
    public void cleanMemoryStopsBackgroundAppsButTheWhitelistAndShowsMemoryFreed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Three processes: the launcher itself, one app and one named "system"; only the app is
        // expected to be stopped.
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.garveren.mylauncher3", 1, null),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 2, null),
                new ActivityManager.RunningAppProcessInfo("system", 3, null)));
        long total = MemInfo.getmem_TOLAL();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Integer division: for a total of 2,000,000,000 bytes, availMem becomes 200,000,000 × 9 =
        // 1,800,000,000.
        memory.availMem = total / 10 * 9;
        am.setMemoryInfo(memory);

        CleanMemoryActivity clean = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        // The stopping happens during setup, before any looper run.
        assertTrue(am.isPackageForceStopped("com.example.game"));
        assertFalse(am.isPackageForceStopped("com.garveren.mylauncher3"));
        assertFalse(am.isPackageForceStopped("system"));
        // What the stopped processes gave back: 5% of the memory.
        memory.availMem = total / 20 * 19;
        // The raised figure is what the screen reads after cleaning.
        am.setMemoryInfo(memory);
        // Lets the screen read memory again, show the result and finish.
        run(5500);
        // With the same total, 1,900,000,000 − 1,800,000,000 = 100,000,000 bytes freed, formatted
        // as the screen formats it.
        assertEquals(Formatter.formatFileSize(clean, total / 20 * 19 - total / 10 * 9),
                text(clean, R.id.clean_free_mem_content));
        assertTrue(clean.isFinishing());
    }

    @Test
    public void cleanRubbishFindsAndDeletesApkFiles() throws Exception {
        // Marks external storage as mounted, so the screen searches it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 3 × 1024 = 3,072 bytes, which the screen shows as "3".
            out.write(new byte[3 * 1024]);
        }
        CleanRubbishActivity clean = Robolectric.buildActivity(CleanRubbishActivity.class).setup().get();
        run(1500);
        assertEquals(clean.getString(R.string.search_finished), text(clean, R.id.tv_clean));
        assertEquals("3", text(clean, R.id.rubbish_size));

        // The deletion is checked at once, with no looper run, so the click deletes synchronously.
        clean.findViewById(R.id.clean_btn).performClick();
        assertFalse(apk.exists());
    }

    @Test
    public void autoStartManagerTogglesAnAppsBootReceiver() {
        install("com.example.tvapp", "TV app");
        ComponentName boot = new ComponentName("com.example.tvapp", "com.example.tvapp.BootReceiver");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A receiver for BOOT_COMPLETED is what makes the app count as auto-starting.
        shadowOf(pm).addReceiverIfNotPresent(boot);
        shadowOf(pm).addIntentFilterForReceiver(boot, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(pm).setApplicationIcon("com.example.tvapp", colourIcon());
        // The settings screen finds exactly this one auto-start app.
        assertEquals(1, Robolectric.buildActivity(MoonsSettings.class).setup().get().getAllAutoApps().size());

        AutoStartManagerActivity manager = Robolectric.buildActivity(AutoStartManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.allapp_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Each row click toggles the boot receiver: the first disables it, the second enables it
        // again.
        shadowOf(list).performItemClick(0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(boot));
        shadowOf(list).performItemClick(0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));
    }

    @Test
    public void appManagerAsksToUninstallTheChosenApp() {
        install("com.example.game", "Game");
        install("com.example.plain", "Plain");
        // The plain app gets an icon with no bitmap; the list must still include it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon("com.example.plain", colourIcon());
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.allapp_lv);
        // The launcher's own package is left out of the uninstall list.
        assertEquals(-1, position(list, manager.getPackageName()));
        assertTrue(position(list, "com.example.plain") >= 0);
        shadowOf(list).performItemClick(position(list, "com.example.game"));
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall request names the package with a package: URI.
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    @Test
    public void liveZoneTileLaunchesItsAppOrAsksToInstallIt() {
        ComponentName tv = install("com.example.livetv", "Live TV");
        LiveZoneAppInfo installed = new LiveZoneAppInfo();
        installed._type = "app";
        installed._title = "Live TV";
        installed._packageName = tv.getPackageName();
        installed._className = tv.getClassName();
        LiveZoneAppInfo missing = new LiveZoneAppInfo();
        missing._type = "app";
        missing._title = "Radio";
        missing._packageName = "com.example.radio";
        missing._className = "com.example.radio.Main";
        // Extras keyed "0" and "1" fill the first and second tiles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveZoneActivity.class)
                .putExtra("0", installed).putExtra("1", missing);
        LiveZoneActivity zone = Robolectric.buildActivity(LiveZoneActivity.class, intent).setup().get();

        zone.findViewById(R.id.live01_imageview).performClick();
        assertEquals(tv, shadowOf(zone).getNextStartedActivity().getComponent());
        zone.findViewById(R.id.live02_imageview).performClick();
        // A missing app starts nothing; a toast naming it is shown instead.
        assertEquals(null, shadowOf(zone).getNextStartedActivity());
        assertEquals("请安装Radio", ShadowToast.getTextOfLatestToast());

        // The third tile has no entry, so it opens its fallback app when that is installed.
        ComponentName fallback = new ComponentName("com.moretv.android", "com.moretv.android.StartActivity");
        // Registering the fallback activity makes it resolvable for the empty third tile.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(fallback);
        zone.findViewById(R.id.live03_imageview).performClick();
        assertEquals(fallback, shadowOf(zone).getNextStartedActivity().getComponent());
    }
}
