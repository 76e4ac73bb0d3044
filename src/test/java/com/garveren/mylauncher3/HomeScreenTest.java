/*
 * Robolectric tests of the launcher's home screen, run without a content server. Remote-key
 * presses sent as down/up pairs, tile clicks, broadcasts and direct database edits drive Launcher.
 * The results are read from the ViewPager pages, the shadow application's queue of started
 * intents, popups, dialogs, toasts and AppItem rows. Launchable apps are faked through the shadow
 * package manager and are installed before start when the launcher must list them at start-up.
 * start() removes the permission request from the queue, so next() then returns only what the test
 * itself caused.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.blockview.BaseViewPage;
import com.garveren.blockview.ChildInfo;
import com.garveren.business.DataManager;
import com.garveren.collectApp.CollectActivity;
import com.garveren.collectApp.EntertamentActivity;
import com.garveren.collectApp.LiveActivity;
import com.garveren.collectApp.ShowImageActivity;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.DBHelper;
import com.garveren.tvhelper.AppManagerActivity;
import com.garveren.tvhelper.AutoStartManagerActivity;
import com.garveren.tvhelper.CleanMemoryActivity;
import com.garveren.utils.AppFileUtil;
import com.garveren.widget.BaseBlockViewImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's own jobs, run on Launcher without a server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeScreenTest {

    /** DBHelper and AppFileUtil keep the first test's context; each test gets a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        LauncherTest.clearStatics();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowPackageManager spm() {
        return shadowOf(app().getPackageManager());
    }

    /** Installs a launchable app with activity pkg.Main. */
    private static ComponentName install(String pkg) {
        // The activity name is the package plus ".Main", and that component is returned so tests
        // can compare it with a started intent.
        return install(new ComponentName(pkg, pkg + ".Main"));
    }

    private static ComponentName install(ComponentName cn) {
        // Existing entries are left alone, so calling this again for a known component only adds
        // the filter.
        spm().addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the component show up to launcher queries.
        // Without it the app counts as installed but not launchable, which several tests rely on.
        spm().addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /**
     * Starts the launcher and drops the storage permission request it makes last in onCreate
     * (Robolectric hands out the started intents newest first).
     */
    private static Launcher start() throws InterruptedException {
        Launcher l = LauncherTest.start();
        next();
        return l;
    }

    private static Intent next() {
        // Each call removes one intent from the queue and returns null when the queue is empty.
        // assertNull(next()) therefore proves that nothing was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void key(Launcher l, int code) throws InterruptedException {
        // A down followed by an up mimics one full press, so handlers acting on either edge run.
        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Focus moves and scale animations are posted, so 200 ms of simulated time lets them
        // settle before the asserts.
        LauncherTest.run(200);
    }

    private static int page(Launcher l) {
        return ((ViewPager) l.findViewById(R.id.viewpaper)).getCurrentItem();
    }

    /** The shown tiles of every page, page by page. */
    private static List<List<BaseBlockViewImpl>> tiles(Launcher l) {
        ViewPager pager = l.findViewById(R.id.viewpaper);
        List<List<BaseBlockViewImpl>> pages = new ArrayList<>();
        // Child i is taken to be page i, which holds while the pager has built every page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            List<BaseBlockViewImpl> shown = new ArrayList<>();
            for (BaseBlockViewImpl v : ((BaseViewPage) pager.getChildAt(i))._arrView) {
                // Hidden slots and views without an AppItem tag are left out, so the size of each
                // inner list is the number of tiles shown.
                if (v.getVisibility() == View.VISIBLE && v.getTag() instanceof AppItem) {
                    shown.add(v);
                }
            }
            pages.add(shown);
        }
        return pages;
    }

    private static BaseBlockViewImpl tile(Launcher l, String pkg, int sortIndex) {
        for (List<BaseBlockViewImpl> p : tiles(l)) {
            for (BaseBlockViewImpl v : p) {
                AppItem a = (AppItem) v.getTag();
                // A negative sortIndex matches any position. The first match in page order is
                // returned, and null when none is found.
                if (a._packageName.equals(pkg) && (sortIndex < 0 || a._sortIndex == sortIndex)) {
                    return v;
                }
            }
        }
        return null;
    }

    private static BaseBlockViewImpl home(Launcher l, int sortIndex) {
        // The home tiles carry the launcher's own package name, so their sortIndex tells them
        // apart. The tests use 1 for Live, 2 for collect, 3 for the market, 4 for entertainment, 5
        // for the picture screen and 6 for the web tile.
        return tile(l, "com.garveren.mylauncher3", sortIndex);
    }

    private static AppItem row(String pkg) {
        AppItemDao dao = new AppItemDao(app());
        // This returns null for a deleted package, which the removal test asserts. A fresh DAO is
        // opened and closed for each lookup.
        AppItem a = dao.getAppItemByPackageName(pkg);
        dao.closeDatabase();
        return a;
    }

    /**
     * Robolectric registers manifest receivers without their data scheme, so a package: broadcast
     * never reaches them through sendBroadcast; the receiver gets the system's intent directly.
     */
    private static void broadcast(String action, String pkg) throws InterruptedException {
        new BaseLauncher.BootReceiver().onReceive(app(), new Intent(action, Uri.parse("package:" + pkg)));
        // A full second covers the database change and the page refresh that the receiver starts.
        LauncherTest.run(1000);
    }

    // ---- navigation

    @Test
    public void dpadMovesFocusBetweenTilesAndAcrossPages() throws Exception {
        Launcher l = start();
        ChildInfo live = l._curPager.getCurentChildInfo();
        // On start, focus is on the Live tile, the one at sortIndex 1.
        assertEquals(1, live.appItemInfo._sortIndex);

        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        ChildInfo focused = l._curPager.getCurentChildInfo();
        assertEquals(2, focused.appItemInfo._sortIndex);
        // The newly focused tile scales up and shows its highlight background, while the tile it
        // left hides its own highlight.
        assertTrue(focused.getView().getAnimation() instanceof ScaleAnimation);
        assertEquals(View.VISIBLE, focused.backgroundView.getVisibility());
        assertEquals(View.INVISIBLE, live.backgroundView.getVisibility());

        toPageOne(l);
        assertEquals(1, page(l));
        // The home page holds sortIndex 1 to 6, so the first tile of page 1 is number 7.
        assertEquals(7, l._curPager.getCurentChildInfo().appItemInfo._sortIndex);
        key(l, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, page(l));
    }

    @Test
    public void upReachesTheTopButtonsAndDownTheBar() throws Exception {
        Launcher l = start();
        key(l, KeyEvent.KEYCODE_DPAD_UP);
        // Up from the top row of tiles moves focus to the top buttons, and the flag records this.
        assertTrue(l._isTopFocus);
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Among the top buttons, right and left switch whole pages.
        assertEquals(1, page(l));
        key(l, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, page(l));
        key(l, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(l._isTopFocus);

        key(l, KeyEvent.KEYCODE_DPAD_DOWN);
        // A second down goes past the tiles into the bottom bar, which is focus index 1. Its first
        // icon shows the tv helper tip.
        assertEquals(1, l.mCurFocusPageIndex);
        assertEquals(l.getString(R.string.tvhelper), tip());
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(l.getString(R.string.bar_file_manager), tip());
        PopupWindow fileTip = shadowOf(app()).getLatestPopupWindow();
        l.moveDown();
        // moveDown from the bar closes the current tip and brings focus back to the first icon,
        // whose tip opens again.
        assertFalse(fileTip.isShowing());
        assertEquals(l.getString(R.string.tvhelper), tip());
        key(l, KeyEvent.KEYCODE_BACK);
        // Back leaves the bar, returns to index 0 and closes its tip.
        assertEquals(0, l.mCurFocusPageIndex);
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    private static String tip() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The popup must be showing before its text is read, so a tip that was closed fails here
        // rather than returning stale text.
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.textView_tips_info)).getText().toString();
    }

    @Test
    public void topButtonsBackAndHomeKeySwitchPages() throws Exception {
        Launcher l = start();
        // initViews gives the top buttons the ids 0 and 1.
        View tool = l.findViewById(1);
        tool.performClick();
        LauncherTest.run(300);
        assertEquals(1, page(l));
        key(l, KeyEvent.KEYCODE_BACK);
        assertEquals(0, page(l));

        tool.performClick();
        LauncherTest.run(300);
        // The system sends this broadcast with reason "homekey" when Home is pressed, and the
        // launcher returns to page 0.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        LauncherTest.run(300);
        assertEquals(0, page(l));
    }

    @Test
    public void rightOnTheTopButtonsStaysWhenTheHomePageIsTheOnlyPage() throws Exception {
        AppItemDao dao = new AppItemDao(app());
        // Without the file manager row no app tile is left, so only the home page remains.
        dao.del(dao.getAppItemByPackageName("com.softwinner.TvdFileManager")._id);
        dao.closeDatabase();
        Launcher l = start();
        assertEquals(1, tiles(l).size());
        key(l, KeyEvent.KEYCODE_DPAD_UP);
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With a single page, right on the top buttons has nowhere to go.
        assertEquals(0, page(l));
    }

    // ---- opening a tile

    @Test
    public void okOnLiveShowsTheDisclaimerOncePerVersion() throws Exception {
        Launcher l = start();
        key(l, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first OK on Live starts nothing and shows a disclaimer dialog instead.
        assertNull(next());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        LauncherTest.run(200);
        Intent live = next();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // Live opens with isCleanVersion false, and the tests run outside clean mode.
        assertFalse(live.getBooleanExtra("isCleanVersion", true));

        key(l, KeyEvent.KEYCODE_ENTER);
        assertEquals(LiveActivity.class.getName(), next().getComponent().getClassName());
        // The second press starts Live directly, and no new dialog appears.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // The shown flag is stored under a key that includes the app version, so a new version
        // shows the disclaimer again.
        assertFalse(BaseLauncher.prefs.getBoolean("showLiveDialog" + l.getVersion(), true));
    }

    @Test
    public void okOnTheOtherHomeTilesOpensTheirScreens() throws Exception {
        Launcher l = start();
        home(l, 2).performClick();
        Intent collect = next();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        // The collect screen receives the block number 2 as an int extra.
        assertEquals(2, collect.getIntExtra("collectblock", 0));
        home(l, 4).performClick();
        assertEquals(EntertamentActivity.class.getName(), next().getComponent().getClassName());
        home(l, 5).performClick();
        assertEquals(ShowImageActivity.class.getName(), next().getComponent().getClassName());
        // No web link is stored and the stock browser is missing: another browser opens.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        spm().addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_APP_BROWSER);
        spm().addIntentFilterForActivity(browser, filter);
        // With this setting, startActivity throws for intents that resolve to nothing, so the web
        // tile must pick the browser that exists.
        shadowOf(app()).checkActivities(true);
        home(l, 6).performClick();
        // The intent that opened the browser is one whose selector asks for a browser app by
        // category.
        assertTrue(next().getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
    }

    @Test
    public void marketTileAsksBeforeInstallingOrLaunchesTheMarket() throws Exception {
        Launcher l = start();
        home(l, 3).performClick();
        // Without the market app installed, the tile only asks first and starts nothing.
        assertNull(next());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent install = next();
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        // InstallActivity gets the block index as the string "2", not as an int.
        assertEquals("2", install.getStringExtra("BlockIndex"));

        ComponentName market = install(new ComponentName("upadmarket.app", "xu.two.tv.app.MainActivity"));
        home(l, 3).performClick();
        // Once that exact component exists, the tile launches it instead of asking.
        assertEquals(market, next().getComponent());
    }

    @Test
    public void appTileLaunchesItsAppOrAsksToInstallIt() throws Exception {
        ComponentName tv = install("com.example.tv");
        Launcher l = start();
        tile(l, "com.example.tv", -1).performClick();
        assertEquals(tv, next().getComponent());

        // The file manager of default_category.xml (type 1) is not installed.
        tile(l, "com.softwinner.TvdFileManager", -1).performClick();
        assertNull(next());
        // The type 1 app that is not installed produces an install toast naming it, and no intent.
        assertEquals(l.getString(R.string.please_install_application, "File manager"),
                ShadowToast.getTextOfLatestToast());
        // Installed without a launcher entry, it opens nothing.
        spm().addActivityIfNotPresent(new ComponentName("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI"));
        tile(l, "com.softwinner.TvdFileManager", -1).performClick();
        assertNull(next());

        // Removing the activity leaves the tile in place, and clicking it now asks for a
        // reinstall.
        spm().removeActivity(tv);
        tile(l, "com.example.tv", -1).performClick();
        assertEquals(l.getString(R.string.please_reinstall_app), ShadowToast.getTextOfLatestToast());
    }

    // ---- bottom bar

    @Test
    public void eachBarIconOpensItsScreen() throws Exception {
        ComponentName files = install(new ComponentName("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI"));
        Launcher l = start();
        String[] expected = {Settings.ACTION_SETTINGS, files.getClassName(), ShowAllApp.class.getName(),
                CleanMemoryActivity.class.getName(), MoonsSettings.class.getName(), Settings.ACTION_WIFI_SETTINGS,
                AutoStartManagerActivity.class.getName(), AppManagerActivity.class.getName(),
                ShowImageActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // Each round starts from the tiles, moves down into the bar and steps right i times.
            // For i = 2 that is down, right, right and OK, which opens ShowAllApp.
            key(l, KeyEvent.KEYCODE_DPAD_DOWN);
            for (int j = 0; j < i; j++) {
                key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            key(l, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent started = next();
            // Settings and Wi-Fi settings are started by action and have no component, so the
            // action is compared instead.
            String what = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(expected[i], what);
            // Focus returns to the tiles after each launch, which the next round's first down
            // relies on.
            assertEquals(0, l.mCurFocusPageIndex);
        }
    }

    @Test
    public void fileManagerIconWithoutALauncherEntryStartsNothing() throws Exception {
        spm().addActivityIfNotPresent(new ComponentName("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI"));
        Launcher l = start();
        key(l, KeyEvent.KEYCODE_DPAD_DOWN);
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The second bar icon is the file manager. Without a LAUNCHER filter it starts nothing.
        key(l, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(next());
    }

    // ---- shortcut keys

    @Test
    public void moonsSettingsAssignsAKeyThatTheDigitThenLaunches() throws Exception {
        ComponentName tv = install("com.example.tv");
        Launcher l = start();
        MoonsSettings settings = Robolectric.buildActivity(MoonsSettings.class).setup().get();
        LauncherTest.run(300);
        int row = -1;
        // The row index of the app in the launcher's sorted list is also its position in the
        // settings list view.
        for (int i = 0; i < BaseLauncher._allsortItem.size(); i++) {
            if (BaseLauncher._allsortItem.get(i)._packageName.equals("com.example.tv")) {
                row = i;
            }
        }
        ListView list = settings.findViewById(R.id.allapp_lv);
        list.performItemClick(null, row, row);
        AlertDialog keys = ShadowAlertDialog.getLatestAlertDialog();
        // BaseLauncher gives KEYCODE_1..9 the shortcut values 0..8, so entry 2 is the key 3.
        keys.getListView().performItemClick(null, 2, 2);
        LauncherTest.run(300);
        // Choosing entry 2 stores the shortcut value 2 in the app's database row.
        assertEquals(2, row("com.example.tv")._ShortCutKey);

        key(l, KeyEvent.KEYCODE_3);
        // The digit 3 maps back to value 2 and launches the app.
        assertEquals(tv, next().getComponent());
        // Removed before the launcher reloads its list, the app opens nothing.
        spm().removeActivity(tv);
        key(l, KeyEvent.KEYCODE_3);
        assertNull(next());
    }

    /** Gives the app the key in the database and in the launcher's list, as MoonsSettings does. */
    private static void setKey(String pkg, int key) {
        AppItemDao dao = new AppItemDao(app());
        AppItem item = dao.getAppItemByPackageName(pkg);
        // The database row and the launcher's in-memory list are separate objects, so both are
        // changed, matched by _id.
        item._ShortCutKey = key;
        dao.update(item, item._id);
        dao.closeDatabase();
        for (AppItem a : BaseLauncher._allsortItem) {
            if (a._id == item._id) {
                a._ShortCutKey = key;
            }
        }
    }

    @Test
    public void zeroAndLongF1ClearEveryKeyShortF1OpensMoonsSettings() throws Exception {
        install("com.example.tv");
        Launcher l = start();
        setKey("com.example.tv", 4);
        key(l, KeyEvent.KEYCODE_0);
        Intent clear = next();
        assertEquals(MoonsSettings.class.getName(), clear.getComponent().getClassName());
        // The 0 key opens the settings screen with the clear-all flag instead of clearing at once.
        assertTrue(clear.getBooleanExtra("clearAllShortKeys", false));
        Robolectric.buildActivity(MoonsSettings.class, clear).setup();
        LauncherTest.run(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTest.run(300);
        // Confirming writes 10 to every row.
        assertEquals(10, row("com.example.tv")._ShortCutKey);
        key(l, KeyEvent.KEYCODE_5);
        // With the key cleared, the digit 5 (value 4) no longer launches the app.
        assertNull(next());

        key(l, KeyEvent.KEYCODE_F1);
        // A short F1 press opens the settings screen.
        assertEquals(MoonsSettings.class.getName(), next().getComponent().getClassName());

        setKey("com.example.tv", 4);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1);
        l.dispatchKeyEvent(down);
        // A repeat with FLAG_LONG_PRESS and a repeat count of 1 makes the press count as held.
        l.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1, KeyEvent.FLAG_LONG_PRESS));
        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        LauncherTest.run(300);
        // A long F1 starts nothing and shows a confirm dialog, whose positive button clears the
        // keys.
        assertNull(next());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(10, row("com.example.tv")._ShortCutKey);
    }

    @Test
    public void aReinstalledAppLosesItsKeyOnlyWhenAnotherAppTookIt() throws Exception {
        install("com.example.tv");
        Launcher l = start();
        setKey("com.example.tv", 3);
        AppItemDao dao = new AppItemDao(app());
        for (String pkg : new String[]{"com.example.clash", "com.example.free"}) {
            AppItem gone = new AppItem();
            gone._title = pkg;
            gone._packageName = pkg;
            gone._className = pkg + ".Main";
            gone._sortIndex = 50;
            // Two stored rows for apps not yet installed. clash holds key 3, which tv already
            // uses, and free holds the unused key 4.
            gone._ShortCutKey = pkg.endsWith("clash") ? 3 : 4;
            gone._is_block_1_Collected = true;
            dao.Add(gone);
        }
        dao.closeDatabase();

        install("com.example.clash");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.clash");
        install("com.example.free");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.free");
        // A key that another app already holds is set to 10 when its owner comes back, while a
        // free key stays.
        assertEquals(10, row("com.example.clash")._ShortCutKey);
        assertEquals(4, row("com.example.free")._ShortCutKey);
        assertEquals(3, row("com.example.tv")._ShortCutKey);
        // The row keeps its stored sortIndex 50, so the returning app appears at its old position.
        assertNotNull(tile(l, "com.example.clash", 50));
        // Both returning apps keep their place in collected block 1.
        assertEquals(2, new AppItemDao(app()).getCollectedItemByBlockIndex(1).size());
    }

    // ---- recent tasks

    @Test
    public void longOkAndDelOpenTheRecentTasksPopup() throws Exception {
        Launcher l = start();
        // DEL opens the recent-tasks popup, whose layout contains the task list.
        key(l, KeyEvent.KEYCODE_DEL);
        PopupWindow recent = shadowOf(app()).getLatestPopupWindow();
        assertTrue(recent.isShowing());
        assertNotNull(recent.getContentView().findViewById(R.id.recenttasks_listview));
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        LauncherTest.run(300);
        // The Home broadcast closes this popup as well.
        assertFalse(recent.isShowing());

        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Holding OK for one second of simulated time makes the press a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        LauncherTest.run(300);
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertNull(next());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // A long OK on the Live tile opens the recent tasks without starting anything, and no
            // MaterialDialog such as the disclaimer appears.
            assertFalse(d instanceof MaterialDialog);
        }
    }

    // ---- packages added and removed

    @Test
    public void packageAddedAndRemovedUpdateThePages() throws Exception {
        install("com.example.tv");
        Launcher l = start();
        int max = row("com.example.tv")._sortIndex;
        install("com.example.news");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.news");
        // A newly added app goes after the current last position: if tv sits at max, the new app
        // gets max + 1.
        assertEquals(max + 1, row("com.example.news")._sortIndex);
        assertNotNull(tile(l, "com.example.news", max + 1));

        spm().removePackage("com.example.news");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.news");
        assertNull(row("com.example.news"));
        // Removal deletes both the database row and the tile.
        assertNull(tile(l, "com.example.news", -1));
    }

    /** Moves focus from the home page to the first tile of page 1. */
    private static BaseViewPage toPageOne(Launcher l) throws InterruptedException {
        // At most six presses are needed, one per home tile, and the loop stops as soon as the
        // page changes.
        for (int i = 0; i < 6 && page(l) == 0; i++) {
            key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return l._curPager;
    }

    @Test
    public void deleteOnATileWithoutALauncherEntryStartsItsUninstall() throws Exception {
        ComponentName tv = install("com.example.tv");
        Launcher l = start();
        BaseViewPage apps = toPageOne(l);
        key(l, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the first tile of page 1 lands on tv.
        assertEquals("com.example.tv", apps.getCurentChildInfo().appItemInfo._packageName);
        spm().removeActivity(tv);
        // Handled at once: the delete mode it enters shakes the tiles without end, which the
        // looper's idling would never finish.
        apps._mHandlerDelete.handleMessage(new Message());
        // The app has no launcher entry, so the delete handling sends it to the system
        // uninstaller.
        Intent delete = next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.tv", delete.getDataString());
    }

    @Test
    public void aShorterListMovesFocusToATileStillShown() throws Exception {
        for (int i = 0; i < 5; i++) {
            install("com.example.app" + i);
        }
        Launcher l = start();
        BaseViewPage apps = toPageOne(l);
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(l, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(l, KeyEvent.KEYCODE_DPAD_DOWN);
        // Right twice and then down lead to the child at index 5.
        assertTrue(apps.getCurentChildInfo() == apps.mChildList.get(5));
        ArrayList<AppItem> four = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            four.add(apps.mChildList.get(i).appItemInfo);
        }
        // The page is rebuilt with only four items, so child 5 is no longer shown.
        apps.setupViews(four, l, 6, 2, false);
        // Focus must move to a tile that is still visible.
        assertTrue(apps.getCurentChildInfo()._isVisable);
    }

    @Test
    public void pagesHoldSixTilesThenTenEach() throws Exception {
        for (int i = 0; i < 15; i++) {
            install("com.example.app" + i);
        }
        Launcher l = start();
        List<List<BaseBlockViewImpl>> pages = tiles(l);
        // The 15 new apps plus the default file manager make 16 app tiles, after the home page's
        // six. Ten fit on page 1 and the remaining six go to page 2.
        assertEquals(3, pages.size());
        assertEquals(6, pages.get(0).size());
        assertEquals(10, pages.get(1).size());
        assertEquals(6, pages.get(2).size());
    }

    // ---- start-up rules

    @Test
    public void firstStartDisablesThirdPartyBootReceivers() throws Exception {
        ComponentName third = new ComponentName("com.example.tv", "com.example.tv.Boot");
        // One receiver comes from a third party and one shares the app's own package prefix.
        ComponentName own = new ComponentName("com.garveren.helper", "com.garveren.helper.Boot");
        for (ComponentName cn : new ComponentName[]{third, own}) {
            spm().addReceiverIfNotPresent(cn);
            spm().addIntentFilterForReceiver(cn, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
        start();
        // Three seconds of simulated time let the start-up work reach the receivers.
        LauncherTest.run(3000);
        PackageManager pm = app().getPackageManager();
        // Only the third-party receiver is disabled, and the other keeps its default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(third));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(own));
    }

    @Test
    public void aNewVersionSwitchesToCleanModeAndCopiesTheAssets() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // A stored version different from the current one marks this as a first start after an
        // update.
        prefs.edit().putInt("version", 10).putBoolean("isCleanVersionFlag", false).commit();
        Launcher l = start();
        assertTrue(DataManager.getInstance().is_CleanVersion());
        assertEquals(l.getVersion(), prefs.getInt("version", 0));
        // The update switches to clean mode, stores the current version and copies the asset
        // files.
        assertTrue(new File(app().getFilesDir(), "IEData.json").exists());

        DataManager.getInstance().set_not_cleanVersion();
        start();
        // When the version has not changed, the start keeps the mode set before it.
        assertFalse(DataManager.getInstance().is_CleanVersion());
    }

    @Test
    public void theSetupWizardAndTheBootAppStartWithTheLauncher() throws Exception {
        ComponentName wizard = install(new ComponentName("com.garveren.settingwizard", "com.garveren.settingwizard.WelcomeActivity"));
        ComponentName boot = install("com.example.tv");
        app().getSharedPreferences("boot_app_setting", 0).edit().putString("boot_app", "com.example.tv").commit();

        // Built directly, not through start(), so the queue is read by hand. The first next()
        // drops the permission request.
        Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        next();
        // The setup wizard starts first, right after the request.
        assertEquals(wizard, next().getComponent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The boot app is started only later, within ten simulated seconds.
        assertEquals(boot, next().getComponent());
    }

    // ---- storage permission

    @Test
    public void thePermissionAnswerReachesNeedWriteExternalStorage() throws Exception {
        // LauncherTest.start is used directly so that the permission request stays available to
        // inspect.
        Launcher l = LauncherTest.start();
        ShadowActivity.PermissionsRequest asked = shadowOf(l).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Clearing the log first means only logs written by the result handling are searched.
        ShadowLog.clear();
        l.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseLauncher")) {
            // The handler logs under the BaseLauncher tag, and a message starting with this name
            // shows the answer arrived.
            reached |= item.msg.startsWith("needWriteExternalStorage");
        }
        assertTrue(reached);
    }

    // ---- voice remote

    @Test
    public void voiceShowApplicationsOpensShowAllApp() throws Exception {
        start();
        // The launcher answers this voice-remote broadcast by opening the full app list.
        app().sendBroadcast(new Intent("com.garveren.speechremote.action.SHOW_APPLICATIONS"));
        LauncherTest.run(300);
        assertEquals(ShowAllApp.class.getName(), next().getComponent().getClassName());
    }
}
