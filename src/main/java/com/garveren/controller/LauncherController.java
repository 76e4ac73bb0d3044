/*
 * Builds the app lists shown in the launcher's blocks by reading stored AppItem rows through
 * AppItemDao. It keeps only the entries whose package PacketUtils.verifyPackage accepts and for
 * which an icon can be loaded. Each Load method opens its own DAO, filters the rows, attaches a
 * Bitmap icon produced by getAppIcon and getBitmapFromDrawable, then closes the DAO before
 * returning. The Context given at construction is the only shared state; it supplies the
 * PackageManager, the DAO and the PacketUtils instance.
 */
package com.garveren.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.utils.PacketUtils;

import java.util.ArrayList;
import java.util.List;

public class LauncherController {
    static final String TAG = "LauncherController";

    /**
     * Passed to each AppItemDao and to PacketUtils.getInstance, and asked for the PackageManager;
     * it is kept for the object's whole life.
     */
    private Context _context;

    public LauncherController(Context context)
    {
        _context = context;
    }

    /**
     * Opens a DAO only to delete the database, then closes it; later Load calls each open a fresh
     * DAO of their own.
     */
    public void DeleteDatabase() {
        AppItemDao itemDao = new AppItemDao(_context);
        itemDao.DeleteDatabase();
        itemDao.closeDatabase();
    }


    /**
     * Returns stored items in DAO order. Entries with _appType 1 are kept as stored, with no
     * package check or icon lookup. Any other entry is kept only if verifyPackage returns non-null
     * and getAppIcon yields an icon. For example, three rows of types 1, 0 and 0, where the last
     * row's package has no launch intent, give a list of two.
     */
    public ArrayList<AppItem> LoadCustomAppData()
    {
        ArrayList<AppItem> _allItem = new ArrayList<AppItem>();
        PackageManager manager = _context.getPackageManager();
        AppItemDao itemDao = new AppItemDao(_context);
        PacketUtils pm = PacketUtils.getInstance(_context);

        ArrayList<AppItem> arrItem = itemDao.getAllItem();
        int nCount = arrItem.size();
        for (int i=0; i<nCount; i++) {
            AppItem appItem = arrItem.get(i);
            // 自定义类型的条目直接加入，不校验安装包
            if (appItem._appType == 1) {
                _allItem.add(appItem);
            }
            else {
                // A null result from verifyPackage skips the row, so its icon is never loaded.
                if (null == pm.verifyPackage(appItem)) {
                    continue;
                }
                else
                {
                    // The stored icon is overwritten with one freshly drawn from the installed
                    // package; a null icon means the package could not be resolved or is disabled,
                    // and the row is left out.
                    appItem._icon = getAppIcon(appItem._packageName, manager);
                    if (appItem._icon != null) {
                        _allItem.add(appItem);
                    }
                }
            }
        }
        itemDao.closeDatabase();
        return _allItem;
    }

    /**
     * 获取应用收藏块的app列表
     */
    public ArrayList<AppItem> LoadAllLiveCollectsAppData()
    {
        // Same filter as the other Load methods: rows from getAllLiveCollectItem survive only with
        // a non-null verifyPackage result and a loadable icon, and no _appType exemption applies
        // here.
        ArrayList<AppItem> _allCollectItem = new ArrayList<AppItem>();
        PackageManager manager = _context.getPackageManager();
        AppItemDao itemDao = new AppItemDao(_context);
        PacketUtils pm = PacketUtils.getInstance(_context);

        ArrayList<AppItem> arrItem = itemDao.getAllLiveCollectItem();
        int nCount = arrItem.size();
        for (int i=0; i<nCount; i++)
        {
            AppItem appItem = arrItem.get(i);
            if (null == pm.verifyPackage(appItem)) {
                continue;
            }
            else {
                appItem._icon = getAppIcon(appItem._packageName, manager);
                if (appItem._icon != null) {
                    _allCollectItem.add(appItem);
                }
            }
        }
        itemDao.closeDatabase();
        return _allCollectItem;
    }

    /**
     * 获取影音块的app列表
     */
    public List<AppItem> LoadAllMoviesAppData()
    {
        List<AppItem> _allCollectItem = new ArrayList<>();
        PackageManager manager = _context.getPackageManager();
        AppItemDao itemDao = new AppItemDao(_context);
        PacketUtils pm = PacketUtils.getInstance(_context);

        ArrayList<AppItem> arrItem = itemDao.getAllMoviesItem();
        int nCount = arrItem.size();
        for (int i=0; i<nCount; i++)
        {
            AppItem appItem = arrItem.get(i);
            if (null == pm.verifyPackage(appItem)) {
                continue;
            }
            else {
                appItem._icon = getAppIcon(appItem._packageName, manager);
                if (appItem._icon != null) {
                    _allCollectItem.add(appItem);
                }
            }
        }
        itemDao.closeDatabase();
        return _allCollectItem;
    }

    /**
     * 获取收藏块的app列表
     */
    public List<AppItem> LoadAllCollectedAppData(int blockIndex)
    {
        List<AppItem> _allCollectItem = new ArrayList<>();
        PackageManager manager = _context.getPackageManager();
        AppItemDao itemDao = new AppItemDao(_context);
        PacketUtils pm = PacketUtils.getInstance(_context);

        // blockIndex is passed straight to the DAO query; the filtering afterwards is identical to
        // the other block loaders.
        ArrayList<AppItem> arrItem = itemDao.getCollectedItemByBlockIndex(blockIndex);
        int nCount = arrItem.size();
        for (int i=0; i<nCount; i++)
        {
            AppItem appItem = arrItem.get(i);
            if (null == pm.verifyPackage(appItem)) {
                continue;
            }
            else {
                appItem._icon = getAppIcon(appItem._packageName, manager);
                if (appItem._icon != null) {
                    _allCollectItem.add(appItem);
                }
            }
        }
        itemDao.closeDatabase();
        return _allCollectItem;
    }

    /**
     * 获取直播块的app列表
     */
    public ArrayList<AppItem> LoadAllLiveAppData()
    {
        ArrayList<AppItem> _allCollectItem = new ArrayList<AppItem>();
        PackageManager manager = _context.getPackageManager();
        AppItemDao itemDao = new AppItemDao(_context);
        PacketUtils pm = PacketUtils.getInstance(_context);

        ArrayList<AppItem> arrItem = itemDao.getAllLiveItem();
        int nCount = arrItem.size();
        for (int i=0; i<nCount; i++)
        {
            AppItem appItem = arrItem.get(i);
            // Logs each row's title, package and class at error level before the package check, so
            // dropped rows appear in the log too.
            Log.e(TAG, "appTitle == " + appItem._title);
            Log.e(TAG, "packageName == " + appItem._packageName);
            Log.e(TAG, "className == " + appItem._className);
            if (null == pm.verifyPackage(appItem))
            {
                continue;
            }
            else {
                appItem._icon = getAppIcon(appItem._packageName, manager);
                if (appItem._icon != null) {
                    _allCollectItem.add(appItem);
                }
            }

        }
        itemDao.closeDatabase();
        return _allCollectItem;
    }

    /**
     * Returns null for a null or empty package name, a package without a launch intent, a launch
     * intent without a component, a disabled application, or a package the manager cannot find;
     * otherwise it returns the application icon rendered to a Bitmap.
     */
    public Bitmap getAppIcon(String packageName,PackageManager manager)
    {
        Bitmap icon = null;
        if (packageName == null || packageName.equals(""))
            return icon;

        Intent intent = manager.getLaunchIntentForPackage(packageName);

        if (intent == null)
            return null;

        ComponentName componentName = intent.getComponent();
        if (componentName == null)
            return null;

        try {
            // Looks up the package named by the launch component rather than the argument, and
            // requests no extra info by passing flags 0.
            PackageInfo packInfo = manager.getPackageInfo(componentName.getPackageName(), 0);
            if(packInfo.applicationInfo.enabled == true && packInfo != null){
                Drawable tempDrawable = packInfo.applicationInfo.loadIcon(manager);
                icon = getBitmapFromDrawable(tempDrawable);
            }
        } catch(PackageManager.NameNotFoundException ne) {
            // The lookup failure is logged and swallowed, leaving icon null so the caller drops
            // the item.
            Log.e(TAG, "getPackInfo failed for package " + componentName.getPackageName());
        }
        return icon;
    }

    /**
     * Renders at the drawable's intrinsic size in ARGB_8888, 4 bytes per pixel. For example, a
     * 96x96 icon takes 96*96*4 = 36,864 bytes. createBitmap rejects a width or height of zero or
     * less, so a drawable without an intrinsic size is rendered at 1x1.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

}
