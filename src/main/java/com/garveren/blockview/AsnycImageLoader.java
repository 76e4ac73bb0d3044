/*
 * Decodes PNG files from a directory on a worker thread and delivers each bitmap to a caller's
 * callback on the thread that asked for it. loadDrawable creates a Handler on the calling thread.
 * It then starts a new thread that calls loadImageFromLocat with ".png" appended and posts the
 * result as message 0. handleMessage passes that result to imageLoaded along with the same view
 * and file name. The no-argument Handler binds to the current thread's Looper, so loadDrawable
 * must be called from a thread that has one, such as the main thread.
 */
package com.garveren.blockview;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AsnycImageLoader
{
    private static final String TAG = "AsnycImageLoader";
    private PackageManager manager = null;

    public AsnycImageLoader(PackageManager mng)
    {
        manager = mng;
    }

    /*
     * 图片加载完成后的回调接口
     */
    public interface ImageCallback
    {
        /**
         * dr is null when the file is missing or cannot be decoded, so implementations must handle
         * null.
         */
        public void imageLoaded(Bitmap dr, View view, String fileName);
    }

    /**
     * 异步加载图片.参数path为图片目录,fileName为文件名(不含.png后缀),view为图片要显示的控件
     * 
     * @param path
     * @param fileName
     * @param view
     * @param callback
     */
    public void loadDrawable(final String path, final String fileName,
            final View view, final ImageCallback callback)
    {
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                callback.imageLoaded((Bitmap) msg.obj, view, fileName);
            }
        };
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap bitmap = loadImageFromLocat(path, fileName + ".png");
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 通过路径获取本地图像.文件名含"3"或"4"时使用固定的文件名
     * @param path
     * @param name
     * @return
     */

    public Bitmap loadImageFromLocat(String path, String name)
    {
        Bitmap bt = null;
        String tag = name;
        try
        {
            // The "3" test runs first, so a name holding both digits, such as "34.png", is read as
            // entertainment_imgurl.png; names with neither digit are used unchanged.
            if (tag.contains("3"))
            {
                tag = "entertainment_imgurl.png";

            } else if (tag.contains("4"))
            {
                tag = "imgurl.png";
            }

            File pf = new File(path, tag);
            if (pf.exists())
            {
                FileInputStream is = new FileInputStream(pf);
                bt = BitmapFactory.decodeStream(is);
                is.close();
            } else
            {
                pf.delete();
                Log.e(TAG, "###file not exitsts");
            }

        } catch (FileNotFoundException e)
        {
            Log.e(TAG, "###FileNotFoundException....e=" + e.toString());
            e.printStackTrace();
        } catch (IOException e)
        {
            Log.e(TAG, "###IOException....e=" + e.toString());
            e.printStackTrace();
        }
        // Null when the file does not exist, when decoding fails or when an IOException is caught.
        return bt;
    }
}
