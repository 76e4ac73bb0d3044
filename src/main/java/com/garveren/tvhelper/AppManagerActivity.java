/*
 * Lists the user-installed apps and hands the chosen one to the system uninstall screen. onCreate
 * only sets up the list view and its click handler. onResume rebuilds mApps from the package
 * manager and sets a fresh adapter on it. The click handler therefore indexes the same list the
 * rows were built from.
 */
package com.garveren.tvhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garveren.controller.LauncherController;
import com.garveren.model.AppItem;
import com.garveren.mylauncher3.R;
import com.garveren.util.MoonsSetCategoryItemAdapter;

import java.util.ArrayList;

/**
 * Lists the third-party apps; choosing one asks the system to uninstall it.
 */
public class AppManagerActivity extends Activity {
    protected static final String TAG = "AppManagerActivity";

    /**
     * Found in onCreate; onResume gives it a new adapter each time.
     */
    private ListView mAllAppListView;

    /**
     * Shared by onResume, which fills it, and the click handler, which reads it by row position.
     */
    private ArrayList<AppItem> mApps = new ArrayList<AppItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_auto_start_manager);
        mAllAppListView = (ListView) findViewById(R.id.allapp_lv);
        mAllAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The package: URI tells ACTION_DELETE which app to remove. position indexes
                // mApps, which lines up with the rows because the adapter was built from that
                // list.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + mApps.get(position)._packageName));
                startActivity(intent);
            }
        });
    }

    /**
     * Lists again on each return, so an app removed meanwhile is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm = getPackageManager();
        // Used only to load each app's icon.
        LauncherController controller = new LauncherController(this);
        // Emptied first so that each return does not append a second copy of every app.
        mApps.clear();
        // Flag 0 asks for the basic info of every installed package.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Preinstalled system apps and this app's own package are left out, so neither is
            // offered for removal.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())) {
                continue;
            }
            AppItem item = new AppItem();
            item._title = info.loadLabel(pm).toString();
            item._packageName = info.packageName;
            item._icon = controller.getAppIcon(info.packageName, pm);
            mApps.add(item);
        }
        // One blank label: these rows show no shortcut key.
        mAllAppListView.setAdapter(new MoonsSetCategoryItemAdapter(this, mApps, new String[]{""}));
    }
}
