/*
 * Downloads one file from a URL on a background thread into a private app file named by the tag,
 * then reports the outcome to a Handler. doInBackground makes up to three attempts, each
 * requesting bytes from the current offset on and filling a 64 KB buffer that is written out when
 * full. Success means the stream ended with the offset equal to the announced length, or no length
 * was announced. onPostExecute sends what 1, the tag parsed as an integer in arg1, and the success
 * flag in obj.
 */
package com.garveren.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadPicTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = "com.garveren.util/DownloadPicTask";
    public String _strTag;
    public String _path;
    public Handler _callback;
    private Context _context;

    private boolean paused = false;
    private boolean finished = false;
    private static final int BUFSIZE = 65536;
    private static final int MAX_RETYR_TIMES = 3;

    public DownloadPicTask(Context context, String strTag, String path, Handler callback) {
        _context = context;
        _strTag = strTag;
        _path = path;
        _callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Boolean bSuccess = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fileOutStream = null;

        int curTrytime = 0;                 //尝试下载次数
        int  totalLen = 0;           //Http返回总数据长度
        int  curSize = 0;                //当前下载数据量
        // fileoffset counts every byte received across attempts and feeds the Range header, so a
        // retry resumes; curSize counts bytes held in buf and not yet written.
        int fileoffset = 0;                //续传大小
        byte buf[] = new byte[BUFSIZE];
        Log.e(TAG, "start download tag=" + _strTag);
        try {
            // MODE_PRIVATE replaces any earlier file of that name, so each task writes into an
            // empty file.
            fileOutStream = _context.openFileOutput(_strTag, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        while (curTrytime < MAX_RETYR_TIMES && !bSuccess) {
            try {
                curTrytime++;
                    while(paused) Thread.sleep(500);
                    URL url = new URL(_path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(20000);//设置超时间为20秒
                    // On the first attempt this asks for bytes=0-, and later attempts ask for the
                    // rest from the last received byte.
                    conn.setRequestProperty("RANGE", "bytes=" + fileoffset + "-");
                    // The total is read only while nothing has been received, because a ranged
                    // response reports just the remaining length; getContentLength gives -1 when
                    // the length is unknown.
                    if (0 == fileoffset) {
                        totalLen = conn.getContentLength();
                    }

                    is = conn.getInputStream();//从当前未下完的位置开始下载
                    while (!finished) {
                        // buf fills from curSize up to its end; once it is full, the else branch
                        // writes all 65536 bytes and resets curSize, e.g. reads of 40000 and then
                        // 25536 fill it, and the next pass flushes it.
                        if (BUFSIZE > curSize) {
                            int n_read = is.read(buf, curSize, BUFSIZE - curSize);
                            if (n_read > 0) {
                                curSize += n_read;
                                fileoffset += n_read;
                            } else if (-1 == n_read) {
                                // Done when the announced length came, or none was announced;
                                // otherwise the next try asks for the rest.
                                if (totalLen == fileoffset || -1 == totalLen) {
                                    bSuccess = true;
                                    fileOutStream.write(buf, 0, curSize);
                                }
                                this.finished = true;
                            }
                        } else {
                            fileOutStream.write(buf, 0, curSize);
                            curSize = 0;
                        }
                    }//END: while(!finished)
                try {
                    is.close();
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                // Cleared here so the next attempt's read loop runs again after the previous one
                // set it.
                finished = false;
                if (is != null) {
                    try {
                        is.close();
                        if (conn != null) conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Closed once after every attempt has ended; a failed download leaves the partly written
        // file in place.
        if (fileOutStream != null) {
            try {
                fileOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bSuccess;
    }


    @Override
    protected void onPostExecute(Boolean bSuccess) {

        super.onPostExecute(bSuccess);

        if (_callback != null) {
            Message msg = new Message();
            msg.what = 1;
            // The tag must be a decimal integer string, since it is parsed to fill arg1.
            msg.arg1 = Integer.valueOf(_strTag);
            msg.obj = bSuccess;

            _callback.sendMessage(msg);
        }
        if (bSuccess == false) {

            Log.e(TAG, "在downloadAsyncTask里异步加载图片失败！ _strTag=" + _strTag);
        }


    }

    public boolean isPaused() {
        return paused;
    }


    /**
     * The worker checks this flag only before opening each attempt's connection, so a read already
     * running carries on to the end of its stream.
     */
    public void pause(){
        paused = true;
        Log.d("debug", "paused------------"+paused);
    }

    public void continued(){
        paused = false;
        Log.d("debug", "paused------------"+paused);
    }

    @Override
    public void onCancelled() {
        Log.d("debug", "onCancelled");
        finished = false;
        super.onCancelled();
    }
}
