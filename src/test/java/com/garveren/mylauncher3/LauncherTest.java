/*
 * Robolectric tests and shared helpers for the home-screen Launcher activity. clearStatics uses
 * reflection to reset app singletons and FileProvider's static cache, so each test starts as if in
 * a fresh process. start builds Launcher from a HOME intent, and run then pumps the main looper in
 * 100 ms steps while sleeping in real time, so the app's background threads can post their results
 * back. NetworkJobsTest and StartLauncher reuse clearStatics, run and start, so changing their
 * timing changes those tests too.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;

import com.garveren.blockview.BaseViewPage;
import com.garveren.blockview.HomeViewPage;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.DBHelper;
import com.garveren.utils.AppFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherTest {

    /**
     * Each test is a new process on Android, but Robolectric keeps the JVM's statics: the app's
     * singletons that hold a context or files folder are cleared here, before each test.
     */
    @Before
    public void newProcess() throws Exception {
        clearStatics();
    }

    /**
     * Public so other test classes can call it from their own setup. Reflection reaches fields
     * that have no setters; if one of these fields is renamed, getDeclaredField throws
     * NoSuchFieldException and every caller fails at setup.
     */
    public static void clearStatics() throws Exception {
        set(DBHelper.class, null, "mInstance", null);
        // The collection is emptied in place rather than replaced.
        DBHelper.xmlAppPackageName.clear();
        set(AppFileUtil.class, AppFileUtil.getInstance(), "appfilepath", null);
        set(AppFileUtil.class, AppFileUtil.getInstance(), "mContext", null);
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        BaseLauncher._allsortItem = null;
    }

    /**
     * The null receiver means only static fields can be read here.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * target is null for a static field, or the instance whose field is written.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper and lets the app's background threads work for about ms. */
    public static void run(long ms) throws InterruptedException {
        // ms is rounded up to whole 100 ms steps: run(250) makes three steps, idling 300 ms of
        // looper time and sleeping about 300 ms. A value of zero or below does nothing.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives threads outside the looper time to finish and post to it before
            // the next idle.
            Thread.sleep(100);
        }
    }

    public static Launcher start() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are attached.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        // 1.5 s lets startup loading settle before callers inspect the views.
        run(1500);
        return launcher;
    }

    @Test
    public void homeScreenShowsSixBlocksAndAppPages() throws Exception {
        // The listed Settings app is installed without a launcher activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        Launcher launcher = start();
        ViewPager pager = launcher.findViewById(R.id.viewpaper);
        // At least two pages: the home page plus one or more app pages.
        assertTrue(pager.getAdapter().getCount() >= 2);
        HomeViewPage home = null;
        int appTiles = 0;
        // Only pages the pager has already created as children are counted, not every page the
        // adapter reports.
        for (int i = 0; i < pager.getChildCount(); i++) {
            BaseViewPage page = (BaseViewPage) pager.getChildAt(i);
            if (page instanceof HomeViewPage) {
                home = (HomeViewPage) page;
            } else {
                appTiles += page._arrView.size();
            }
        }
        // If no child is a HomeViewPage, home stays null and this line fails with a
        // NullPointerException.
        assertEquals(6, home._arrView.size());
        assertTrue(appTiles > 0);
        // The stored row for the Settings package; its _isShow is compared with the string true,
        // not a boolean.
        AppItem settings = new AppItemDao(launcher).getAppItemByPackageName("com.android.settings");
        assertEquals("true", settings._isShow);
    }
}
