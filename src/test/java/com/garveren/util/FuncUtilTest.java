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
            DataManager.getInstance().set_cleanVersion();
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", constants.LANGUAGE_JA_TYPE));
            DataManager.getInstance().set_not_cleanVersion();
            assertTrue(FuncUtil.downLoadFile(context, url, "3.png", 0));
        } finally {
            server.stop();
        }
        assertTrue(new File(context.getFilesDir(), "3_jp_clean.png").exists());
        assertTrue(new File(context.getFilesDir(), "3_tw_normal.png").exists());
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
