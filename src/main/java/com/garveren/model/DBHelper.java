/*
 * Creates and seeds the launcher's SQLite appitem table. When the database is first created or
 * upgraded, the table is made and InitXmlDB opens a default category XML, taken from a system path
 * if that file exists and from the app's assets otherwise. parse stores one AppItem per category
 * element and records each stored package name in the static xmlAppPackageName list. InitAppItemDB
 * then adds every installed launcher activity whose package is not in that list, so parse has to
 * run first. Both steps write through the database handle saved in onCreate.
 */
package com.garveren.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.garveren.database.CustomDatabaseSetting;
import com.garveren.util.DebugUtil;
import com.garveren.utils.PacketUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DBHelper extends SQLiteOpenHelper {

    static final String TAG="DBHelper";

    private static final String DATABASE_NAME = "winlauncher.db";
    /**
     * Raising this number makes onUpgrade drop the table and reseed it, discarding every stored
     * row.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * A null namespace makes getAttributeValue match attributes by plain name.
     */
    private static final String ns = null;

    /**
     * Filled by parse and read by InitAppItemDB to skip packages already stored from the XML; this
     * class only adds to it, so names from an earlier seeding in the same process stay in it.
     */
    public static final ArrayList<String> xmlAppPackageName = new ArrayList<>();

    /**
     * Assigned only in onCreate; parse and InitAppItemDB build their AppItemDao on it, so they
     * rely on being reached from onCreate.
     */
    private SQLiteDatabase database;

    private Context _context;
    final PackageManager packageManager;

    private static DBHelper mInstance = null;

    /**
     * Checked first by getCategoryXML; when this file is missing, the asset default_category.xml
     * is read instead.
     */
    String TEMP_XML_FILE = "/system/etc/Launcher/default_category.xml";

    /**
     * Lazily creates one shared helper; synchronized so two threads calling at the same time
     * cannot both build one, although the public constructor still allows other instances.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    public DBHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        _context = context;
        this.packageManager = _context.getPackageManager();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugUtil.print(TAG, "create a database");
        database = db;
        String sql = "create table IF NOT EXISTS appitem ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "_title TEXT,"
                + "_packageName TEXT,"
                + "_className TEXT,"
                + "_isCustomTitle INTEGER,"
                + "_isCustomIcon INTEGER,"
                + "_iconPath TEXT,"
                + "_appType INTEGER,"
                + "_sortIndex INTEGER,"
                + "_shortcutkey INTEGER,"
                + "_isShow TEXT,"
                + "_isMovies INTEGER,"
                + "_moviesIndex INTEGER,"
                + "_liveIndex INTEGER,"
                + "_isliveCollect INTEGER,"
                + "_liveCollectIndex INTEGER,"
                + "_block_1_Collect_Index INTEGER,"
                + "_block_2_Collect_Index INTEGER,"
                + "_block_3_Collect_Index INTEGER,"
                + "_block_4_Collect_Index INTEGER,"
                + "_block_5_Collect_Index INTEGER,"
                + "_block_6_Collect_Index INTEGER,"
                + "_is_block_1_Collected INTEGER,"
                + "_is_block_2_Collected INTEGER,"
                + "_is_block_3_Collected INTEGER,"
                + "_is_block_4_Collected INTEGER,"
                + "_is_block_5_Collected INTEGER,"
                + "_is_block_6_Collected INTEGER"
                + ") ";
        // The table must exist before InitXmlDB runs, because every seeding step inserts rows into
        // it.
        db.execSQL(sql);

        //init database
        InitXmlDB();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("upgrade a database");
        Log.e(TAG, "Destroying all old data.");
        String sql = "DROP TABLE IF EXISTS appitem";
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * Does the same reset as onUpgrade for a given database, and through onCreate also repoints
     * the database field at it.
     */
    public void DropTable(SQLiteDatabase database)
    {
        String sql = "DROP TABLE IF EXISTS appitem";
        database.execSQL(sql);
        onCreate(database);
    }

    /**
     * Queries every MAIN/LAUNCHER activity and stores an AppItem for each whose package was not
     * already stored from the XML, once PacketUtils confirms the component.
     */
    private void InitAppItemDB() {
        PacketUtils packageUtils = PacketUtils.getInstance(_context);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent,0);
        AppItemDao appItemDao = new AppItemDao(database);

        // Every app is handed this same starting value, 100; how it is applied to the item is left
        // to configDBHelper.
        int _sortIndex = 100;

        for(ResolveInfo app:pkgAppsList)
        {
            boolean isInXml = false;
            // Linear scan of the XML package list, stopping at the first match; apps in a package
            // listed in the XML are skipped entirely, even if that package has other launcher
            // activities.
            for (String tmp:xmlAppPackageName)
            {// 检索app的packageName在category.xml中是否出现，出现就不在数据库中添加此_appitem，
               // 之后循环完以后会将剩余的本地安装应用追加到_appitems尾部
                if (tmp.equals(app.activityInfo.packageName)) {
                    isInXml = true;
                }
                if (isInXml) {
                    break;
                }
            }
            if (!isInXml) {
                AppItem appItem = new AppItem();

                String _title =app.loadLabel(packageManager).toString();
                String _packageName=app.activityInfo.packageName;
                String _className=app.activityInfo.name;

				appItem._title = _title;
                // An empty label falls back to the package's application label, which is null when
                // the package cannot be found.
                if((appItem._title.equals(""))||(appItem._title==null)) {
                    //若app.title为null通过getApplicationName获取label
                    if (_packageName != null) {
                        String appName = getApplicationName(_packageName);
                        appItem._title = appName;
                    }
                }
				DebugUtil.print(TAG, "_title="+_title);
                Log.i(TAG, "InitAppItemDB: _title="+_title);
				appItem._packageName = _packageName;
				DebugUtil.print(TAG, "_packageName="+_packageName);
                Log.i(TAG, "InitAppItemDB: _packageName="+_packageName);

				appItem._className = _className;

                // Fields assigned after this call overwrite anything configDBHelper sets on them,
                // namely the shortcut key and the movie and live fields.
                CustomDatabaseSetting.getInstance().configDBHelper(appItem, _sortIndex, _packageName, _className);

                DebugUtil.print(TAG, "_className="+_className);
                Log.d(TAG, "InitAppItemDB: _className="+_className);

				appItem._ShortCutKey = AppItemDao.ShortKeyNum;
                Log.d(TAG, "InitAppItemDB: _sortIndex=" + _sortIndex);
				appItem._isMovies =false;
				appItem._moviesIndex =0;
				appItem._liveIndex =0;
				appItem._liveCollectIndex =0;
				appItem._isliveCollect =false;
                // The item is stored only when PacketUtils returns an ActivityInfo for it.
                ActivityInfo vApp = packageUtils.verifyPackage(appItem);
                if(vApp !=null) {
                    appItemDao.Add(appItem);
                }

            }
        }
    }

    /**
     * Returns the label of the installed application, or null when the package manager does not
     * know the package.
     */
    private String getApplicationName(String packageName) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = _context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        final String applicationName = (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : null);
        return applicationName;
    }

    /**
     * Returns a stream on the system XML file if it exists, otherwise on the bundled asset; if
     * opening fails, the error is logged and null is returned.
     */
    private InputStream getCategoryXML(){
        InputStream ins = null;
        File file = new File(TEMP_XML_FILE);
        if(file.exists()){
            try {
                ins = new FileInputStream(file);
            } catch (Exception e) {
                DebugUtil.print(TAG, "open file err!");
            }
        }else{
            try {
                ins = _context.getResources().getAssets().open("default_category.xml");
            } catch (Exception e) {
                DebugUtil.print(TAG, "open file err!");
            }
        }
        return ins;
    }

    private void InitXmlDB() {
        // try-with-resources closes the stream after parsing. Any exception from parse is only
        // logged, so items stored before the failure stay, and InitAppItemDB still runs
        // afterwards.
        try (InputStream ins = getCategoryXML()) {
            parse(ins);
        } catch (Exception e) {
            DebugUtil.print(TAG, "open file err!");
        }

        InitAppItemDB();
    }

    /**
     * Walks the pull-parser events and turns each category element into an AppItem. Missing
     * boolean attributes parse as false. A missing or non-numeric appType, sortIndex, moviesIndex,
     * liveIndex or liveCollectIndex makes parseInt throw, which ends the whole parse.
     */
    public void parse(InputStream is) throws Exception {
        PacketUtils packageUtils = PacketUtils.getInstance(_context);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int eventtype = parser.getEventType();

        AppItemDao appItemDao = new AppItemDao(database);
        // Starts non-null so the first category start tag has an object to fill, though it is
        // replaced there anyway.
        AppItem item = new AppItem();

        while(eventtype != XmlPullParser.END_DOCUMENT){
            switch (eventtype) {
                case XmlPullParser.START_TAG:
                    if(parser.getName().equals("category"))
                    {
                        DebugUtil.print(TAG, "START_TAG....");
                        item = new AppItem();
                        item._isCustomTitle =Boolean.parseBoolean(parser.getAttributeValue(ns, "isCustonName"));
                        item._title =parser.getAttributeValue(ns, "appName");
                        DebugUtil.print(TAG, "item._title="+item._title);
                        item._isCustomIcon = Boolean.parseBoolean(parser.getAttributeValue(ns, "isCustomIcon"));
                        item._iconPath = parser.getAttributeValue(ns, "iconPath");
                        item._appType = Integer.parseInt(parser.getAttributeValue(ns, "appType"));
                        item._className = parser.getAttributeValue(ns, "classN");
                        item._packageName = parser.getAttributeValue(ns, "packageN");
						String strShorCutKey = parser.getAttributeValue(ns, "shortcutkey");
                        // shortcutkey is optional; when it is absent or empty, the default
                        // AppItemDao.ShortKeyNum is used.
                        if (strShorCutKey == null || strShorCutKey.equals("")) {
                            item._ShortCutKey = AppItemDao.ShortKeyNum;
                        } else {
                            item._ShortCutKey = Integer.parseInt(strShorCutKey);
                        }
                        item._sortIndex = Integer.parseInt(parser.getAttributeValue(ns, "sortIndex"));
						item._isShow = parser.getAttributeValue(ns, "isShow");
						item._isMovies = Boolean.parseBoolean(parser.getAttributeValue(ns, "ismovies"));
                        item._moviesIndex = Integer.parseInt(parser.getAttributeValue(ns, "moviesIndex"));
                        item._liveIndex = Integer.parseInt(parser.getAttributeValue(ns, "liveIndex"));
                        item._liveCollectIndex = Integer.parseInt(parser.getAttributeValue(ns, "liveCollectIndex"));
                        item._isliveCollect = Boolean.parseBoolean(parser.getAttributeValue(ns, "isliveCollect"));
                    }
                    // falls through: the item is stored right at its start tag
                case XmlPullParser.END_TAG:
                    DebugUtil.print(TAG, "END_TAG....");
					// For <category .../> the start tag stores the item and sets it to null, so
					// the matching end tag finds null and stores nothing twice.
					if(parser.getName().equals("category"))
					{
						if (item != null)
						{
						    // This entry is stored with no install check and is not added to
						    // xmlAppPackageName, so InitAppItemDB does not skip launcher
						    // activities in that package.
						    if(item._packageName.equals("moretv.service.action"))
                            {
                                appItemDao.Add(item);
                            } else if (item._appType == 1) {
								if (item._title.equals("文件管理器") && packageUtils.verifyPackage(item) == null) {
                                    if (packageUtils.verifyPackage("com.jrm.localmm", "com.jrm.localmm.ui.main.FileBrowserActivity") != null) {//优先级最高
                                        item._packageName = "com.jrm.localmm";
                                        item._className = "com.jrm.localmm.ui.main.FileBrowserActivity";
                                    } else if (packageUtils.verifyPackage("com.actions.fileexplorer", "com.actions.fileexplorer.Main") != null) {
                                        item._packageName = "com.actions.fileexplorer";
                                        item._className = "com.actions.fileexplorer.Main";
                                    } else if(packageUtils.verifyPackage("com.fb.FileBrower", "com.fb.FileBrower.FileBrower") != null){
                                        item._packageName = "com.fb.FileBrower";
                                        item._className = "com.fb.FileBrower.FileBrower";
                                    } else if(packageUtils.verifyPackage("com.android.rockchip", "com.android.rockchip.RockExplorer") != null){
                                        item._packageName = "com.android.rockchip";
                                        item._className = "com.android.rockchip.RockExplorer";
                                    } else if(packageUtils.verifyPackage("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI") != null){
                                        item._packageName = "com.softwinner.TvdFileManager";
                                        item._className = "com.softwinner.TvdFileManager.MainUI";
                                    }else if(packageUtils.verifyPackage("com.explorer", "com.explorer.activity.TabBarExample") != null){
                                        item._packageName = "com.explorer";
                                        item._className = "com.explorer.activity.TabBarExample";
                                    }
								}
                                appItemDao.Add(item);
                                xmlAppPackageName.add(item._packageName);
							} else {
                                // When the package is installed, the title comes from the launch
                                // activity's label, then from the application label; the XML title
                                // is kept only if both are null or empty. When it is not
                                // installed, the item is still stored, with the default shortcut
                                // key.
                                if (packageUtils.verifyPackage(item) != null) {//三方apk

                                    // getLaunchIntentForPackage returns null for packages with no
                                    // launch activity, which is why the component is checked
                                    // before resolving a label.
                                    Intent intent = packageManager.getLaunchIntentForPackage(item._packageName);
                                    ComponentName componentName = intent != null ? intent.getComponent() : null;
                                    String title = item._title;
                                    if (componentName != null) {
                                        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                                        if (resolveInfo != null) {
                                            title = (String) resolveInfo.loadLabel(packageManager);
                                        }
                                    }
                                    //若app.title为null通过getApplicationName获取label
                                    if ((title == null) || title.equals("")) {
                                        String appName = getApplicationName(item._packageName);
                                        title = appName;
                                    }
                                    if (title != null && !title.equals("")) {
                                        item._title = title;
                                    }
                                    appItemDao.Add(item);
                                    xmlAppPackageName.add(item._packageName);
                                } else {
                                    item._ShortCutKey = AppItemDao.ShortKeyNum;
                                    appItemDao.Add(item);
                                    xmlAppPackageName.add(item._packageName);
                                }
                            }
                            // Clearing the item stops the real end tag from storing it a second
                            // time.
                            item =null;
						}
					}
                    break;
            }
            eventtype = parser.next();
        }
    }
}
