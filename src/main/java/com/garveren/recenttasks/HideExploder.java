/*
 * Reads recent-task thumbnails through reflection on ActivityManager, and can log a class's
 * declared members. getTaskThumbnailsBitmap finds a method named getTaskThumbnails on the
 * manager's runtime class and calls it with a task id. It then reads the public mainThumbnail
 * field of the result as a Bitmap. The Method and Field are cached in static fields under refLock.
 */
package com.garveren.recenttasks;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HideExploder {

    static final String TAG = "HideExploder";

    /**
     * Any failure, such as an unknown class name, is caught and printed rather than thrown.
     */
    public static void listAllObject(String classFullName) {

        try {
            Log.e(TAG, "listAllObject classFullName: " + classFullName);
            Class clz = Class.forName(classFullName);

            Field[] fields = clz.getDeclaredFields();
            Method[] methods = clz.getDeclaredMethods();
            Constructor[] constuctors = clz.getDeclaredConstructors();

            for (Field f : fields) {
                Log.i(TAG, "TYPE: " + f.getType() + " NAME: " + f.getName());
            }
            for (Method m : methods) {
                Log.i(TAG, "METHOD NAME: " + m.getName());
            }
            // Only no-argument constructors are invoked; for the others o stays null and the log
            // prints null. A throwing constructor is caught on its own, so the loop continues.
            for (Constructor c : constuctors) {
                Class[] clss = c.getParameterTypes();
                Object o = null;
                try {
                    if (clss.length == 0) {
                        o = c.newInstance();
                    } else {
                        for (Class z : clss) {
                        }
                    }
                    Log.i(TAG, "object: " + o);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the two cached reflection handles below against concurrent lookup and use.
     */
    private static final Object refLock = new Object();
    private static Method getTaskThumbnails = null;
    private static Field taskThumbnailsBitmap = null;

    /**
     * Returns null if a lookup or call fails, if the call returns null, or if the field cannot be
     * read; errors are logged, not thrown. A failed lookup leaves its cache null, so the next call
     * retries.
     */
    @SuppressWarnings("unchecked")
    public static Bitmap getTaskThumbnailsBitmap(ActivityManager am, int id) {
        synchronized (refLock) {
            try {
                // if havn't got method yet
                if (getTaskThumbnails == null) {
                    // try to get method
                    getTaskThumbnails = am.getClass().getDeclaredMethod(
                            "getTaskThumbnails", new Class[]{int.class});
                }

                // if got method
                if (getTaskThumbnails != null) {
                    Object thumbnails = getTaskThumbnails.invoke(am,
                            new Object[]{id});

                    if (thumbnails == null)
                        return null;

                    // if havn't got mainThumbnail field yet
                    if (taskThumbnailsBitmap == null) {
                        // Looked up on the first result's class and reused afterwards; getField
                        // finds only public fields, inherited ones included.
                        taskThumbnailsBitmap = thumbnails.getClass()
                                .getField("mainThumbnail");
                    }

                    // if got mainThumbnais field
                    if (taskThumbnailsBitmap != null) {
                        return ((Bitmap) taskThumbnailsBitmap.get(thumbnails));
                    }
                }
            } catch (Exception e) {
                Log.e("HideExploder", "getTaskThumbnailsBitmap error:" + e);
                e.printStackTrace();
            }
        }
        return null;
    }
}
