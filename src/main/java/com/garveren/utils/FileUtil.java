package com.garveren.utils;

import android.content.Context;

import com.garveren.util.FuncUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text files and downloads files into the app's files dir.
 */
public class FileUtil {

    private FileUtil() {
    }

    private static class FileUtilHolder {
        private static final FileUtil sInstance = new FileUtil();
    }

    public static FileUtil getInstance() {
        return FileUtilHolder.sInstance;
    }

    /**
     * Writes data as UTF-8 to dir/name, replacing the file when overwrite is true and appending
     * to it otherwise.
     */
    public static void writeDataToFile(String dir, String name, String data, boolean overwrite) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), !overwrite)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous download of url to files/name; false when it failed.
     */
    public boolean downLoadFileToFileDir(Context context, String url, String name) {
        return FuncUtil.downLoadJsonFileToPath(url, context.getFilesDir().getPath() + "/" + name);
    }
}
