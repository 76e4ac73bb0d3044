/*
 * Downloads one HTTP resource into a file, creating the target directory first, and reports
 * percent progress through the callback. The single static method opens the connection and rejects
 * a response whose content length is not positive or whose status is 400 or higher. It then copies
 * the body in 1 KB chunks and returns true only when the copy loop ends without an IOException.
 */
package com.garveren.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    public interface DownloadUtilCallback {
        public void onDownloading(int progress);
    }

    public static boolean downLoadFile(String httpUrl, String filePath, String fileName, DownloadUtilCallback callback) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        Log.e("downloadutil", "======httpUrl=" + httpUrl);
        int length = 0;
        try {
            Log.w("DownloadUtil", "====downLoadFile()====");
            File tmp_file = new File(filePath);
            if (!tmp_file.exists()) {
                // mkdir creates only the last directory level, so the parent directories must
                // already exist.
                tmp_file.mkdir();
            }

            // The two parts are joined as plain strings, so filePath must end with a separator, as
            // in "/sdcard/dl/" + "a.apk".
            filePath = filePath + fileName;
            File file = new File(filePath);
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(2000);
            length = conn.getContentLength();
            // A length of -1, which means the size is unknown, also fails here, because the
            // percent below needs a total to divide by.
            if (length <= 0) {
                Log.e("DownloadUtil", "file content length can not be 0!");
                return false;
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            conn.connect();
            if (conn.getResponseCode() >= 400) {
                Log.e("DownloadUtil", "connect error:" + conn.getResponseCode());
                return false;
            } else {
                long total_byte = 0;
                while (is != null) {
                    int numread = is.read(buf);
                    if (numread <= 0) {
                        Log.d("DownloadUtil", "had download:" + total_byte);
                        break;
                    } else {
                        fos.write(buf, 0, numread);
                        total_byte += numread;
                        // For example, 51200 of 1024000 bytes gives 5, which is reported, while
                        // 61440 gives 6 and is skipped. The first chunk usually gives 0 and is
                        // reported, so callback must not be null for any non-empty body.
                        int tmp = (int) ((float) total_byte / length * 100);
                        // report progress in steps of 5 percent
                        if (tmp % 5 == 0)
                            callback.onDownloading(tmp);
                    }
                }
            }
            conn.disconnect();
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DownloadUtil", "download filed,error:" + e.getMessage());
            return false;
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
