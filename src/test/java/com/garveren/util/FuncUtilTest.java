package com.garveren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garveren.business.DataManager;
import com.garveren.constant.constants;
import com.garveren.stubs.contentserver.ContentServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.Locale;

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
        ContentServer server = ContentServer.start(18080, new File("stubs/server/data"));
        try {
            context.getSharedPreferences("com.garveren.mylauncher3.prefs", Context.MODE_PRIVATE).edit()
                    .putString("key_country", "US").commit();
            DataManager.getInstance().set_not_cleanVersion();
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", constants.LANGUAGE_EN_TYPE));
            Locale.setDefault(Locale.JAPAN);
            DataManager.getInstance().set_cleanVersion();
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", constants.LANGUAGE_JA_TYPE));
        } finally {
            Locale.setDefault(Locale.US);
            server.stop();
        }
        assertTrue(new File(context.getFilesDir(), "3_us_normal.png").exists());
        assertTrue(new File(context.getFilesDir(), "3_jp_clean.png").exists());
    }

    @Test
    public void urlContentIsEmptyWhenNothingAnswers() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("", FuncUtil.getUrlContent("http://127.0.0.1:" + port + "/IEData.json"));
    }

    @Test
    public void firstStartIsTrueOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SystemInfoUtil.IsFirstStart(context));
        assertFalse(SystemInfoUtil.IsFirstStart(context));
    }
}
