/*
 * Tests utility classes against local HTTP servers and Robolectric's application. Downloaded
 * pictures are named by country and by clean or normal mode. URL content comes back empty when
 * nothing listens on the port. A picture downloads from a chunked response that has no
 * Content-Length. The network watch can be stopped and started again, and the first-start flag is
 * true only on its first call.
 */
package com.garveren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garveren.business.DataManager;
import com.garveren.constant.constants;
import com.garveren.stubs.contentserver.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuncUtilTest {

    @Test
    public void downloadedPictureIsNamedByCountryAndMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18080/tile3_clean.png";
        // Uses port 18080, as UpgradeTest does, so the two cannot run at the same time.
        ContentServer server = ContentServer.start(18080, new File("stubs/server/data"));
        try {
            // commit writes synchronously, so the download sees the country before it runs.
            context.getSharedPreferences("com.garveren.mylauncher3.prefs", Context.MODE_PRIVATE).edit()
                    .putString("key_country", "US").commit();
            DataManager.getInstance().set_not_cleanVersion();
            // US country and normal mode give the file name 3_us_normal.png.
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", constants.LANGUAGE_EN_TYPE));
            Locale.setDefault(Locale.JAPAN);
            DataManager.getInstance().set_cleanVersion();
            // The stored country is still US, yet this name uses jp, set by the Japanese locale
            // and language type, with clean mode.
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", constants.LANGUAGE_JA_TYPE));
        } finally {
            // Restoring the locale in finally keeps later tests in US English even if a download
            // throws.
            Locale.setDefault(Locale.US);
            server.stop();
        }
        assertTrue(new File(context.getFilesDir(), "3_us_normal.png").exists());
        assertTrue(new File(context.getFilesDir(), "3_jp_clean.png").exists());
    }

    @Test
    public void urlContentIsEmptyWhenNothingAnswers() throws Exception {
        int port;
        // Port 0 takes a free port; closing the socket leaves nothing listening, so the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A refused connection gives an empty string rather than an exception.
        assertEquals("", FuncUtil.getUrlContent("http://127.0.0.1:" + port + "/IEData.json"));
    }

    @Test
    public void pictureWithoutContentLengthDownloads() throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/server/data/ad.png").toPath());
        // Port 0 picks a free port; backlog 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked, so no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        http.start();
        Context context = RuntimeEnvironment.getApplication();
        DownloadPicTask task = new DownloadPicTask(context, "7",
                "http://127.0.0.1:" + http.getAddress().getPort() + "/ad.png", null);
        // doInBackground runs directly on a plain thread; daemon so a hung download cannot keep
        // the JVM alive.
        Thread thread = new Thread(() -> task.doInBackground());
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        http.stop(0);
        // Still alive after five seconds means the download waited on a body that had ended.
        assertFalse(thread.isAlive());
        // The picture is saved under the given name "7" in the files folder, byte for byte.
        assertArrayEquals(png, Files.readAllBytes(new File(context.getFilesDir(), "7").toPath()));
    }

    @Test
    public void networkWatchStartsAgainAfterStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Offline, so the watch reads no network type name (Robolectric's are null).
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetworkManager manager = NetworkManager.getInstance();
        // The singleton needs its context before Start.
        manager.setContext(context);
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch again = new CountDownLatch(1);
        manager.Start((state, signal) -> first.countDown());
        // The watch must report at least once within five seconds of starting.
        assertTrue(first.await(5, TimeUnit.SECONDS));
        manager.Stop();
        // A second Start after Stop must deliver callbacks again.
        manager.Start((state, signal) -> again.countDown());
        assertTrue(again.await(5, TimeUnit.SECONDS));
        manager.Stop();
    }

    @Test
    public void firstStartIsTrueOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SystemInfoUtil.IsFirstStart(context));
        // The first call records the start, so later calls report false.
        assertFalse(SystemInfoUtil.IsFirstStart(context));
    }
}
