/*
 * Starts a local content server over a copy of the data folder, with an 8 MiB APK added, then
 * starts the launcher and runs it until it opens UpgradeActivity. The test checks the upgrade
 * screen's texts, then clicks its button through start, pause, continue and install, and finally
 * clicks cancel. The server field is set inside the test and stopped in the @After method.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveren.collectApp.NetworkScreensTest;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UpgradeTest {
    /**
     * Relative path, so it resolves against the working directory the tests run in.
     */
    private static final File DATA = new File("stubs/server/data");

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the copied data never
     * changes the shared folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void clearFileProviderCache() throws Exception {
        // Resets static state before the launcher starts, so this test does not inherit state from
        // an earlier one.
        LauncherTest.clearStatics();
    }

    @After
    public void stopServer() {
        // Frees port 18080 for the next test that starts a server on it.
        server.stop();
    }

    /** Clicks once the main looper has run, as ButterKnife ignores a click right after another. */
    private static void click(View view) {
        // Running the main looper's pending tasks first lets the previous click's posted work
        // finish before this click lands.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    @Test
    public void upgradeOnServerOpensUpgradeActivityWhoseButtonFollowsTheDownload() throws Exception {
        // A large APK, so that the download is still running when the button pauses it.
        File data = tmp.newFolder("data");
        // listFiles returns null when the folder is missing, so the test then fails here with a
        // NullPointerException.
        for (File file : DATA.listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        // 8 << 20 is 8 × 1,048,576 = 8,388,608 bytes.
        byte[] apk = new byte[8 << 20];
        // Makes the final byte differ from the zeros before it.
        apk[apk.length - 1] = 1;
        // Files.write with default options creates or truncates, so this replaces any
        // app-upgrade.apk copied above.
        Files.write(new File(data, "app-upgrade.apk").toPath(), apk);
        server = ContentServer.start(18080, data);
        Application app = RuntimeEnvironment.getApplication();
        LauncherTest.start();
        // After this, UpgradeActivity is expected among the started activities.
        LauncherTest.run(6000);
        Intent opened;
        // Pops started intents until UpgradeActivity's; if none is left, getNextStartedActivity
        // gives null and the test fails with a NullPointerException.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!UpgradeActivity.class.getName().equals(opened.getComponent().getClassName()));

        // Built from the captured intent, so the screen receives the extras the launcher sent.
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, opened).setup().get();
        assertEquals("Launcher 1.0.2.0", ((TextView) upgrade.findViewById(R.id.tv_UpgradeActivity_title)).getText());
        assertEquals("1.0.2.0", ((TextView) upgrade.findViewById(R.id.tv_UpgradeActivity_version)).getText());
        assertEquals("0.0 M", ((TextView) upgrade.findViewById(R.id.tv_UpgradeActivity_size)).getText());
        // Only the year is checked, so the date's format is not pinned.
        assertTrue(((TextView) upgrade.findViewById(R.id.tv_UpgradeActivity_time)).getText().toString().contains("2024"));
        assertEquals("Faster home screen.\nNew Live apps.", ((TextView) upgrade.findViewById(R.id.tv_UpgradeActivity_content)).getText());

        Button button = upgrade.findViewById(R.id.bt_UpgradeActivity_start);
        assertEquals(upgrade.getString(R.string.activity_upgrade_downloading_start_upgrade), button.getText());
        click(button);
        // The second click pauses; the label turns to continue only if the download is still
        // running then.
        click(button);
        assertEquals(upgrade.getString(R.string.activity_upgrade_downloading_continue), button.getText());
        click(button);
        // Lets the resumed download finish before the install label is checked.
        LauncherTest.run(1500);
        assertEquals(upgrade.getString(R.string.activity_upgrade_downloading_install), button.getText());
        // Compares the saved file with the served APK byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "upgrade.apk").toPath()));
        click(button);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        click(upgrade.findViewById(R.id.bt_UpgradeActivity_cancel));
        assertTrue(upgrade.isFinishing());
    }
}
