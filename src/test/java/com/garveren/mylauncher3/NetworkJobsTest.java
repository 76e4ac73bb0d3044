/*
 * Robolectric tests that run Launcher against a ContentServer serving a data folder on local port
 * 18080. They cover network loss, downloaded tiles and banners, the marquee and ad dialogs, the
 * service getters, a key-code mode switch, and the model, MAC and IP lists. setUp clears app
 * statics and routes RxJava's computation scheduler to one TestScheduler; tick then moves that
 * clock together with the main looper, so timed jobs fire in order without real waiting. Tests
 * that change server files first copy the shared data folder into a temporary folder and edit the
 * copy. tearDown stops the server and resets the Rx hooks, so neither leaks into the next test.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.blockview.HomeViewPage;
import com.garveren.business.DataManager;
import com.garveren.collectApp.CollectActivity;
import com.garveren.network.NetWork;
import com.garveren.stubs.contentserver.ContentServer;
import com.garveren.utils.ADDialog;
import com.garveren.utils.ADUtil;
import com.youth.banner.Banner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Network jobs against the content server stand-in. The app's Rx timers run on a TestScheduler, so
 * its 5 s, 15 s and 60 s waits pass in a fraction of the time; the main looper keeps step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NetworkJobsTest {
    /**
     * A relative path, so tests must run with the project root as working directory; it is only
     * read, and edits go to copies.
     */
    private static final File DATA = new File("stubs/server/data");

    /**
     * A fresh temporary folder per test, deleted afterwards, holds the edited copies of DATA.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so every test starts this clock at zero.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by start(File) or by tests that start the server directly, and left null when a test
     * starts none, which tearDown checks.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        LauncherTest.clearStatics();
        // Every computation scheduler the app asks for is replaced by clock, so Rx timers wait for
        // advanceTimeBy instead of wall time; the handler has to be in place before the launcher
        // asks for a scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Removes the scheduler handler so later tests get RxJava's real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void lostNetworkOffersSettingsAndEthernetSetsItsIcon() throws Exception {
        Launcher launcher = LauncherTest.start();
        ImageView barnet = launcher.findViewById(R.id.barnet);

        // null means no active network, so every registered callback gets onLost.
        network(launcher, null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getString(R.string.network_unconnected), dialog.getTitleView().getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.netconnectun, shadowOf(barnet.getDrawable()).getCreatedFromResId());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // getNextStartedActivity also removes the intent from the started list, so later checks do
        // not see it again.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        // A connected Ethernet network goes to onAvailable and switches the icon back.
        network(launcher, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(R.drawable.netconnect, shadowOf(barnet.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeTilePictureBannerAndWebLinkComeFromTheServer() throws Exception {
        Launcher launcher = start(DATA);
        // 14 s of app time, about 1.4 s real, for the startup jobs to download the first tile
        // picture.
        tick(14);
        assertTrue(new File(launcher.getFilesDir(), "0_us_normal.png").exists());
        HomeViewPage home = home(launcher);
        // Only the top-left pixel of the tile background is compared with the same pixel of the
        // server's picture.
        assertEquals(colour("tile0_normal.png"), pixel(home._arrView.get(0).getBackground()));

        // The test reads this one view after each tick, so it relies on the banner changing the
        // picture in its first child.
        ImageView banner = (ImageView) home._arrView.get(1).getPoster().getBanner().getChildAt(0);
        Set<Integer> shown = new HashSet<>();
        // Eight one-second samples; both pictures must appear among them, in any order.
        for (int i = 0; i < 8; i++) {
            tick(1);
            shown.add(pixel(banner.getDrawable()));
        }
        assertTrue(shown.containsAll(Arrays.asList(colour("banner1.png"), colour("banner2.png"))));

        // The sixth tile opens the web page address from the server data; started lists it by its
        // data string because the intent names no component.
        home._arrView.get(5).performClick();
        assertTrue(started(launcher).contains("http://127.0.0.1:18080/web.html"));
    }

    @Test
    public void marqueeMovesOnAndPictureAdClosesItself() throws Exception {
        // Threads alive before launch, so that only threads started afterwards are checked at the
        // end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Launcher launcher = start(DATA);
        TextView marquee = launcher.findViewById(R.id.adv_textview);
        // 20 s on the clock for the marquee text and the picture ad to arrive.
        tick(20);
        assertEquals("Welcome to the TV launcher", marquee.getText().toString().trim());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ADDialog && ad.isShowing());

        // 60 s on the Rx clock take more than the ad's 5 s autoclosetime in real time.
        tick(60);
        // By now the marquee has moved on to the next text.
        assertEquals("New apps in Live this week", marquee.getText().toString().trim());
        assertFalse(ad.isShowing());
        // No second ad was shown in the meantime.
        assertSame(ad, ShadowDialog.getLatestDialog());
        // The ad's close timer leaves no thread behind.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads named with the pool- prefix that Executors' default thread factory
            // gives are checked; each gets one second to finish.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void adTimerEndsWithItsActivity() throws Exception {
        // The server is started directly because this test keeps the ActivityController to end the
        // activity itself.
        server = ContentServer.start(18080, DATA);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // The ad is shown by hand, and the activity is destroyed before the ad's timer can fire.
        new ADUtil(controller.get(), true).displayAD();
        controller.pause().stop().destroy();
        // 6 s passes the 5 s close wait, and 1.5 s more of looper and real time lets any late work
        // run.
        tick(6);
        LauncherTest.run(1500);
        // The latest dialog, if there is one, must not be an ADDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ADDialog);
    }

    @Test
    public void servicesWorkWhicheverGetterBuildsThemFirst() throws Exception {
        // Sets the four static fields to null so the getters below start from an empty state,
        // called in a fixed order with getIeDataApi first.
        for (String name : new String[]{"mRetrofit", "sInetwork", "sMyArea", "sPasswordApi"}) {
            Field field = NetWork.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = ContentServer.start(18080, DATA);
        String url = "http://127.0.0.1:18080/password.json";
        NetWork.getIeDataApi();
        // toBlocking().first() waits for the first emitted item; password.json is expected to hold
        // three entries.
        assertEquals(3, NetWork.getPasswordApi().getPassword(url).toBlocking().first().size());
        String body = new String(Files.readAllBytes(new File(DATA, "password.json").toPath()), StandardCharsets.UTF_8);
        // The raw response bodies of the other two services must equal the file's text.
        assertEquals(body, NetWork.getInetwork().post(url).toBlocking().first().string());
        assertEquals(body, NetWork.getMyAreaApi().post(url).toBlocking().first().string());
    }

    @Test
    public void passwordCodeSwitchesModeAndReloadsBlockData() throws Exception {
        // The device's own Build.MODEL replaces the listed model in the copied models list, so
        // this device counts as listed.
        File data = edit(copy(), "models.json", "H6-PAD-100", Build.MODEL);
        Launcher launcher = start(data);
        tick(14);
        // With the model listed, the clean-version tile picture is downloaded.
        assertTrue(new File(launcher.getFilesDir(), "0_us_clean.png").exists());
        Banner banner = home(launcher)._arrView.get(1).getPoster().getBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The server's block data is changed before the keys are sent, so the reload they cause
        // reads enable as false.
        edit(data, "IEData.json", "\"enable\": true", "\"enable\": false");
        // Sends the digits 2, 4, 6 and 8 to the activity, each as a down and up pair.
        for (int key : new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8}) {
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // 7 s lets the mode switch and the block data reload finish.
        tick(7);
        assertFalse(DataManager.getInstance().is_CleanVersion());
        assertTrue(new File(launcher.getFilesDir(), "0_us_normal.png").exists());
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void listedModelSendsLiveTileToFavourites() throws Exception {
        Launcher launcher = start(edit(copy(), "models.json", "H6-PAD-100", Build.MODEL));
        // 2 s for the model list to be fetched before the tile is clicked.
        tick(2);
        home(launcher)._arrView.get(0).performClick();
        assertTrue(started(launcher).contains(CollectActivity.class.getName()));
    }

    @Test
    public void listedMacLocksTheScreen() throws Exception {
        // MacRestrict reads eth0's address; on a machine without eth0 nothing can match.
        File eth0 = new File("/sys/class/net/eth0/address");
        // The list writes MACs with dashes, so colons are replaced; without eth0, mac stays empty.
        String mac = eth0.exists() ? new String(Files.readAllBytes(eth0.toPath())).trim().replace(':', '-') : "";
        Launcher launcher = start(edit(copy(), "mac.txt", "00-1a-2b-3c-4d-5e", mac));
        tick(2);
        // The lock dialog is expected only when a real address was written into the list.
        assertEquals(!mac.isEmpty(), shows(launcher, R.string.alert_limit_mac_title));
    }

    @Test
    public void listedIpLocksTheScreen() throws Exception {
        // The IP lookup answers with the caller's own address, 127.0.0.1, now in the first range.
        Launcher launcher = start(edit(copy(), "ip.json", "203.0.113.0", "127.0.0.0"));
        // 2 s for the IP check to answer.
        tick(2);
        assertTrue(shows(launcher, R.string.alert_limit_ip_title));
    }

    @Test
    public void unchangedUpdatetimeDownloadsNothing() throws Exception {
        // The first launch downloads the tile picture.
        start(DATA);
        tick(12);
        File tile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "0_us_normal.png");
        assertTrue(tile.delete());

        // The second launch uses the same running server and unchanged data, and statics are not
        // cleared in between. A deleted picture that stays absent shows nothing was fetched again.
        LauncherTest.start();
        tick(12);
        assertFalse(tile.exists());
    }

    @Test
    public void failedBlockDataUrlFallsBackToTheStoredFile() throws Exception {
        // A copy, so the deletion below leaves DATA intact.
        File data = copy();
        start(data);
        tick(12);
        // The one block data URL now fails: the launcher moves on to its stored copy.
        assertTrue(new File(data, "IEData.json").delete());

        // Relaunch with the server still running from the first start and statics not cleared.
        Launcher launcher = LauncherTest.start();
        tick(14);
        // The web link still opens, taken from the stored block data.
        home(launcher)._arrView.get(5).performClick();
        assertTrue(started(launcher).contains("http://127.0.0.1:18080/web.html"));
    }

    /** Starts the content server on data, then the launcher from its HOME intent. */
    private Launcher start(File data) throws Exception {
        // Kept in server so tearDown stops it even when the test fails.
        server = ContentServer.start(18080, data);
        return LauncherTest.start();
    }

    /**
     * Copies each top-level file of DATA into a fresh temporary folder; Files.copy of a directory
     * makes only an empty directory, so subfolders keep no contents.
     */
    private File copy() throws Exception {
        File dir = tmp.newFolder();
        for (File f : DATA.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        return dir;
    }

    /** Replaces the first occurrence of text in one file of the data folder dir. */
    private static File edit(File dir, String file, String text, String replacement) throws Exception {
        File target = new File(dir, file);
        String content = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
        // When text is not found, the file is rewritten unchanged and no error is raised.
        Files.write(target.toPath(), content.replaceFirst(text, replacement).getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** Moves the Rx clock and the main looper on by seconds, 10 times faster than real time. */
    private void tick(int seconds) throws InterruptedException {
        // Each 500 ms step moves the Rx clock first and then idles the looper, so work posted by
        // the fired timers runs in the same step; the 50 ms sleep lets background threads catch
        // up. tick(2) makes four steps: 2 s of app time and about 0.2 s real.
        for (int i = 0; i < seconds * 2; i++) {
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /** Hands the connectivity callbacks a new active network; null means none. */
    private void network(Context context, NetworkInfo info) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stored so that code reading the active network during or after the callbacks sees the
        // same state.
        shadowOf(cm).setActiveNetworkInfo(info);
        // onLost and onAvailable get null in place of a Network object.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (info == null) {
                callback.onLost(null);
            } else {
                callback.onAvailable(null);
            }
        }
        // Three 100 ms steps for the dialog and icon to update.
        LauncherTest.run(300);
    }

    /**
     * The first HomeViewPage among the pager's children, or null when none has been created yet.
     */
    private static HomeViewPage home(Launcher launcher) {
        android.support.v4.view.ViewPager pager = launcher.findViewById(R.id.viewpaper);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof HomeViewPage) {
                return (HomeViewPage) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** What was started so far: each activity's class, or the address it was started for. */
    private static List<String> started(Launcher launcher) {
        List<String> started = new ArrayList<>();
        // Drains the started-activity queue, so a second call returns only what started after the
        // first.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            // The class name for an intent with a component, otherwise its data string, which may
            // be null.
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
        }
        return started;
    }

    /**
     * True only for a showing MaterialDialog whose title equals the given string resource; other
     * dialogs are ignored.
     */
    private static boolean shows(Launcher launcher, int title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog
                    && launcher.getString(title).equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static int colour(String picture) throws Exception {
        // The top-left pixel of a picture in DATA as an ARGB int, the same form Bitmap.getPixel
        // returns.
        return ImageIO.read(new File(DATA, picture)).getRGB(0, 0);
    }

    /** The colour of the picture's first pixel; 0 while there is none. */
    private static int pixel(Drawable drawable) {
        // Any drawable other than a BitmapDrawable throws ClassCastException.
        return drawable == null ? 0 : ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }
}
