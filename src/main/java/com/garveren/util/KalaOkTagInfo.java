/*
 * Fetches the item list as JSON and turns it into KalaOkItemData objects. loadRemoteData tries
 * four server URLs in turn through FuncUtil.downLoadJsonFileToPath and stops at the first success.
 * It then reads the file under the app's files directory and parses it with Gson, returning null
 * when the file is missing, unreadable, empty or unparseable. The Context sits in a static field
 * that the lazy singleton holder reads when it is first loaded, so the constructor must run with a
 * real Context before getInstance is first called.
 */
package com.garveren.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class KalaOkTagInfo {

    private static final String TAG = "com.garveren.util/LiveTagInfo";
    protected static String URL = "http://main.contentsrv.example/down/h64/newkalaok.json";
    protected static String BACKUPURL = "http://cdn.contentsrv.example/h64/newkalaok.json";
    protected static String BACKUPURL1 = "http://app.contentsrv.example/anbo/h64/newkalaok.json";
    protected static String BACKUPURL2 = "http://down.contentsrv.example/ott/stbindex/updatead/h64/newkalaok.json";
    private String AppPath = "/data/data/com.garveren.mylauncher3/files";
    private String AppLocalPath = "/data/data/com.garveren.mylauncher3";
    /**
     * Because the field is static, every constructor call overwrites it for all instances.
     */
    private static Context mContext = null;

    public KalaOkTagInfo(Context mcontext) {
        mContext = mcontext;
    }

    /**
     * The JVM initialises this holder lazily and thread-safely on the first getInstance call, and
     * it captures whatever mContext holds at that moment.
     */
    private static class SingletonHolder {
        private static KalaOkTagInfo instance = new KalaOkTagInfo(mContext);
    }

    /**
     * 获取实例
     */
    public static KalaOkTagInfo getInstance() {
        return SingletonHolder.instance;
    }

    private static KalaOkTagInfo mLiveTagInfo_ = null;

    /**
     * Returns true for any language code ending in "en". It reads mContext, so that field must
     * already be set.
     */
    private boolean isEn() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("en")) {
            return true;
        }
        return false;

    }

    public ArrayList<KalaOkItemData> loadRemoteData() {
        Log.d("com.garveren.util/LiveTagInfo", "=== loadRemoteDada() ===");
        String path = null;
        // path1 and filepath are identical strings, so whichever branch below is taken, the same
        // file is read.
        String path1 = AppPath + "/" + "newkalaok" + ".json";
        String filepath = AppPath + "/" + "newkalaok" + ".json";
        boolean isConnect = false;
        // These assignments overwrite the static URLs for every instance on each call.
        URL = "http://main.contentsrv.example/down/h64/" + "newkalaok" + ".json";
        BACKUPURL = "http://cdn.contentsrv.example/h64/" + "newkalaok" + ".json";
        BACKUPURL1 = "http://app.contentsrv.example/anbo/h64/" + "newkalaok" + ".json";
        BACKUPURL2 = "http://down.contentsrv.example/ott/stbindex/updatead/h64/" + "newkalaok" + ".json";
        // Each else-if runs only after the previous download has failed, so the first success
        // skips the rest.
        if (FuncUtil.downLoadJsonFileToPath(URL, path1)) {
            Log.w("com.garveren.util/LiveTagInfo", "===do url===" + URL);
            isConnect = true;
        } else if (FuncUtil.downLoadJsonFileToPath(BACKUPURL, path1)) {
            Log.w("com.garveren.util/LiveTagInfo", "===do url===" + BACKUPURL);
            isConnect = true;
        } else if (FuncUtil.downLoadJsonFileToPath(BACKUPURL1, path1)) {
            Log.w("com.garveren.util/LiveTagInfo", "===do url===" + BACKUPURL1);
            isConnect = true;
        } else if (FuncUtil.downLoadJsonFileToPath(BACKUPURL2, path1)) {
            Log.w("com.garveren.util/LiveTagInfo", "===do url===" + BACKUPURL2);
            isConnect = true;
        }
        StringBuilder content = new StringBuilder();
        // fall back to the previously stored copy when no server could be reached
        if (isConnect) {
            path = path1;
        } else {
            path = filepath;
        }

        // try-with-resources closes the reader and the stream even on an exception. The reader
        // decodes with the platform default charset.
        try (InputStream inStream = new FileInputStream(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inStream))) {
            String line = reader.readLine();
            while (line != null) {
                // readLine drops line breaks, which JSON tolerates because outside strings they
                // are only whitespace.
                content.append(line);
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String conContent = content.toString();
        if (conContent.equals("")) return null;

        Log.d("com.garveren.util/LiveTagInfo", "newkalaok RemoteDada:  " + conContent);

        Gson gson = null;
        ArrayList<KalaOkItemData> retList = null;
        try {
            gson = new Gson();
            // TypeToken keeps the generic element type, so Gson builds KalaOkItemData objects
            // rather than maps. A JSON literal null yields a null list.
            retList = gson.fromJson(conContent, new TypeToken<ArrayList<KalaOkItemData>>() {
            }.getType());
            Log.e(TAG, "=====================KalaOkItemData==retList=" + retList);
            return retList;
        } catch (Exception e) {
            Log.e(TAG, "=======Error===" + URL + "===Connect to server timed out");
            return null;
        }
    }

}
