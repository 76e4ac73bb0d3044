/*
 * Robolectric tests of the screens that fetch their content from a local stub server. All but one
 * test start ContentServer on port 18080, serving DATA or, in one test, an edited copy of it. Each
 * test builds an activity and then advances time with LauncherTest.run, so that downloads and
 * posted UI work finish before the asserts. Results are checked in three ways: against the served
 * files byte for byte, against tiles found through their "collectItemN" ids, and against the
 * intents that the shadow application records. The server is kept in a field so that the @After
 * method can stop it.
 */
package com.garveren.collectApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garveren.fragments.LiveItemFragment;
import com.garveren.model.AppItem;
import com.garveren.mylauncher3.InstallActivity;
import com.garveren.mylauncher3.InstallUbMarketActivity;
import com.garveren.mylauncher3.LauncherTest;
import com.garveren.util.FuncUtil;
import com.garveren.mylauncher3.R;
import com.garveren.stubs.contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs on a 1280 by 720 dp landscape mdpi configuration, so resources resolve for that
 * screen size and orientation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NetworkScreensTest {
    /**
     * This is a relative path, so it resolves against the working directory of the test run. The
     * tests compare downloaded files and saved lists against the files in this folder.
     */
    private static final File DATA = new File("stubs/server/data");

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards. Only the paging test uses
     * it, to serve an edited copy of the data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so this starts out null. It stays null in the
     * test that never starts a server.
     */
    private ContentServer server;

    /**
     * FileProvider caches its roots statically; in a reused sandbox they would still name an earlier
     * test's files dir.
     */
    @Before
    public void setUp() throws Exception {
        LauncherTest.clearStatics();
    }

    @After
    public void stopServer() {
        // The null check covers the crash test, which runs without a server.
        if (server != null) {
            server.stop();
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with a launcher activity and version 1, as the live list names it. */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        // Registering the package alone is not enough. The activity with a MAIN/LAUNCHER filter
        // makes it resolvable as a launchable app, and the first test expects an installed live01
        // to show its title while an uninstalled live02 shows the uninstalled text.
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static View tile(View page, int n) {
        // The id is looked up by name at runtime, so n = 3 finds collectItem3. An unknown name
        // yields id 0, and findViewById then returns null.
        return page.findViewById(page.getResources().getIdentifier("collectItem" + n, "id", "com.garveren.mylauncher3"));
    }

    private static String text(View tile) {
        return ((TextView) tile.findViewById(R.id.collect_app_title)).getText().toString();
    }

    @Test
    public void liveListsServerAppsLaunchesOrDownloadsAndInstalls() throws Exception {
        // The server starts before the activity so that the first fetch of the list succeeds.
        server = ContentServer.start(18080, DATA);
        install("com.example.live01");
        Intent start = new Intent().putExtra("isCleanVersion", false).putExtra("isRestrictModel", false);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, start).setup().get();
        // Three seconds of simulated time let the list download and the page build complete.
        LauncherTest.run(3000);

        ViewPager pager = live.findViewById(R.id.vp_live_activity);
        // All ten entries of the served list fit on one page. %02d turns n = 1..10 into
        // live01..live10, so the loop checks that the tiles follow the list's order.
        assertEquals(1, pager.getAdapter().getCount());
        for (int n = 1; n <= 10; n++) {
            assertEquals(String.format("com.example.live%02d", n), ((AppItem) tile(pager, n).getTag())._packageName);
        }
        assertEquals("Live 1", text(tile(pager, 1)));
        assertEquals(live.getString(R.string.uninstalled), text(tile(pager, 2)));
        // The downloaded list is saved unchanged as newLiveData.json in the files dir.
        assertEquals(new String(Files.readAllBytes(new File(DATA, "live.json").toPath()), "UTF-8"),
                FuncUtil.getFileContent(new File(live.getFilesDir(), "newLiveData.json").getPath()));

        tile(pager, 1).performClick();
        // A tile whose app is installed starts that app's package directly.
        assertEquals("com.example.live01", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        tile(pager, 2).performClick();
        // Clicking an uninstalled tile downloads its apk, so the test waits before reading the
        // file.
        LauncherTest.run(1500);
        File apk = new File(live.getFilesDir(), "live02.apk");
        // The apk is saved as live02.apk in the files dir and must match the served file exactly.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "live02.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Started from the application context, the installer needs its own task.
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        install("com.example.live02");
        // The receiver is called directly with a package: URI, just as the system would deliver
        // it.
        new LiveItemFragment.PackageReceiver().onReceive(app(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.live02")));
        LauncherTest.run(300);
        // After the PACKAGE_ADDED handling, tile 2 changes from the uninstalled text to the app's
        // title.
        assertEquals("Live 2", text(tile(pager, 2)));
    }

    @Test
    public void liveWithoutServerOrSavedListDoesNotCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on a thread with no handler of its own is collected here instead of
        // ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Intent start = new Intent().putExtra("isCleanVersion", false).putExtra("isRestrictModel", false);
            Robolectric.buildActivity(LiveActivity.class, start).setup();
            LauncherTest.run(1500);
        } finally {
            // The previous handler is restored even when setup throws, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Comparing with an empty list puts any collected exception into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void entertainmentShowsServerItemsOnceTheServerAnswers() throws Exception {
        EntertamentActivity screen = Robolectric.buildActivity(EntertamentActivity.class, new Intent()).setup().get();
        // The activity is built while no server is running, so its first fetch fails during these
        // 500 ms.
        LauncherTest.run(500);
        server = ContentServer.start(18080, DATA);
        // The server starts only now, so the items can appear only through a later attempt.
        LauncherTest.run(1500);
        ViewPager pager = screen.findViewById(R.id.vp_live_activity);
        assertNotNull(pager.getAdapter());
        // Tile 1 holds show03, which matches the offset of two that the next test checks.
        assertEquals("com.example.show03", ((AppItem) tile(pager, 1).getTag())._packageName);
    }

    @Test
    public void entertainmentListsServerItems() throws Exception {
        server = ContentServer.start(18080, DATA);
        EntertamentActivity screen = Robolectric.buildActivity(EntertamentActivity.class, new Intent()).setup().get();
        LauncherTest.run(1500);

        ViewPager pager = screen.findViewById(R.id.vp_live_activity);
        assertEquals(1, pager.getAdapter().getCount());
        // The first page leaves out the list's first two entries and shows the next eight.
        for (int n = 1; n <= 8; n++) {
            // The index is shifted by two: tile n shows entry n + 2, so tile 1 shows show03.
            assertEquals(View.VISIBLE, tile(pager, n).getVisibility());
            assertEquals(String.format("com.example.show%02d", n + 2), ((AppItem) tile(pager, n).getTag())._packageName);
        }
        // Slots 9 and 10 stay in the layout but are hidden.
        assertEquals(View.INVISIBLE, tile(pager, 9).getVisibility());
        assertEquals(View.INVISIBLE, tile(pager, 10).getVisibility());
    }

    /** The number of dots the indicator draws. */
    private static int dots(View indicator) {
        // A one-element array lets the anonymous Canvas change the count.
        final int[] count = {0};
        // Only drawCircle is counted, so the result is the dot count only while each dot is drawn
        // as one circle.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                count[0]++;
            }
        });
        return count[0];
    }

    @Test
    public void livePagesShowOneDotEachAndKeepTheirOwnTiles() throws Exception {
        File data = tmp.newFolder("data");
        for (File file : DATA.listFiles()) {
            // Every file is copied so that the apks and other data are still served next to the
            // edited list.
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        // trim removes surrounding whitespace, so substring drops exactly the array's brackets and
        // keeps the entries.
        String list = new String(Files.readAllBytes(new File(DATA, "live.json").toPath()), "UTF-8").trim();
        String items = list.substring(1, list.length() - 1);
        String second = items.replace("com.example.live", "com.example.second");
        String third = items.replace("com.example.live", "com.example.third");
        // The original entries plus two renamed copies triple the list. With ten tiles per page,
        // 10 entries become 30, which gives the 3 pages asserted below.
        Files.write(new File(data, "live.json").toPath(), ("[" + items + "," + second + "," + third + "]").getBytes("UTF-8"));
        server = ContentServer.start(18080, data);
        Intent start = new Intent().putExtra("isCleanVersion", false).putExtra("isRestrictModel", false);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, start).setup().get();
        LauncherTest.run(3000);

        ViewPager pager = live.findViewById(R.id.vp_live_activity);
        View indicator = live.findViewById(R.id.pageIndicatorView);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, dots(indicator));

        // An install while pages 1 and 2 are up, then a swipe that builds page 3 before it is handled.
        install("com.example.second01");
        // The package event arrives while pages 1 and 2 exist and page 3 does not yet.
        new LiveItemFragment.PackageReceiver().onReceive(app(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.second01")));
        // Jumping to page 2 without animation makes the pager build page 3 while the refresh is
        // still pending.
        pager.setCurrentItem(1, false);
        LauncherTest.run(300);
        View lastPage = pager.getChildAt(2);
        // Page three's first tile must still carry its own entry, third01, after the refresh.
        assertEquals("com.example.third01", ((AppItem) tile(lastPage, 1).getTag())._packageName);
    }

    @Test
    public void customerServicePictureReplacedOnlyWhenUpdatetimeChanges() throws Exception {
        server = ContentServer.start(18080, DATA);
        File files = app().getFilesDir();
        // The launcher's start copies Image.json from the assets, as here.
        FuncUtil.CopyAssetsFile(app(), "Image.json", files.getPath());
        File picture = new File(files, "10001.png");

        // The first start downloads 10001.png and writes the server's update time into Image.json.
        Robolectric.buildActivity(ShowImageActivity.class, new Intent()).setup();
        LauncherTest.run(1500);
        assertArrayEquals(Files.readAllBytes(new File(DATA, "10001.png").toPath()), Files.readAllBytes(picture.toPath()));
        assertTrue(FuncUtil.getFileContent(new File(files, "Image.json").getPath()).contains("2024-06-01 10:00:00"));

        // The picture is overwritten with one byte as a marker.
        Files.write(picture.toPath(), new byte[]{1});
        Robolectric.buildActivity(ShowImageActivity.class, new Intent()).setup();
        LauncherTest.run(1500);
        // The marker survives because the update time is unchanged, so the second start did not
        // download again.
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void customerServicePictureDownloadedWithoutSavedImageJson() throws Exception {
        server = ContentServer.start(18080, DATA);
        File files = app().getFilesDir();
        // Image.json is not copied first here, so the screen must cope with no saved copy.
        Robolectric.buildActivity(ShowImageActivity.class, new Intent()).setup();
        LauncherTest.run(1500);
        assertArrayEquals(Files.readAllBytes(new File(DATA, "10001.png").toPath()), Files.readAllBytes(new File(files, "10001.png").toPath()));
        assertTrue(FuncUtil.getFileContent(new File(files, "Image.json").getPath()).contains("2024-06-01 10:00:00"));
    }

    @Test
    public void installActivityDownloadsBlockApkAndOpensInstaller() throws Exception {
        server = ContentServer.start(18080, DATA);
        // BlockIndex is passed as the string "2", the same form the home screen's market tile
        // sends.
        Intent start = new Intent(app(), InstallActivity.class).putExtra("BlockIndex", "2");
        Robolectric.buildActivity(InstallActivity.class, start).setup();
        LauncherTest.run(2500);

        // The block apk goes into a download subfolder of the files dir.
        File apk = new File(app().getFilesDir(), "download/upadmarket.apk");
        assertArrayEquals(Files.readAllBytes(new File(DATA, "upadmarket.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The data URI points at the downloaded file.
        assertTrue(installer.getData().getPath().endsWith("/upadmarket.apk"));
        // The installer is started from the application context, so it needs a task of its own.
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void installUbMarketDownloadsFromMarketDataUrls() throws Exception {
        server = ContentServer.start(18080, DATA);
        // The launcher's start copies MarketData.json from the assets, as here.
        FuncUtil.CopyAssetsFile(app(), "MarketData.json", app().getFilesDir().getPath());
        InstallUbMarketActivity screen = Robolectric.buildActivity(InstallUbMarketActivity.class, new Intent()).setup().get();
        // One second is enough for the download, and the screen then shows the download-complete
        // text.
        LauncherTest.run(1000);

        File apk = new File(app().getFilesDir(), "UBMarket.apk");
        assertArrayEquals(Files.readAllBytes(new File(DATA, "UBMarket.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals(screen.getString(R.string.download_complete), ((TextView) screen.findViewById(R.id.clean_txt)).getText());
        // This wait covers the install attempt that follows the download.
        LauncherTest.run(2500);
        // Installing runs "pm install", which this host lacks, so the screen reports the failure and closes.
        assertEquals(screen.getString(R.string.installfail), ((TextView) screen.findViewById(R.id.percent_txt)).getText());
        LauncherTest.run(2000);
        // After the failure text is shown, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }
}
