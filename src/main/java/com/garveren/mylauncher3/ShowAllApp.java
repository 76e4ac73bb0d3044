package com.garveren.mylauncher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.controller.LauncherController;
import com.garveren.model.AppItem;
import com.garveren.util.MoonsSetCategoryItemAdapter;

import java.util.ArrayList;

/**
 * Grid of the launcher's apps. A click launches the app, or, when started with the extra
 * "collect" set, returns it to the caller (result 1001 with "packageName" and "appName").
 */
public class ShowAllApp extends Activity {
    protected static final String TAG = "ShowAllApp";
    @BindView(R.id.all_apps)
    GridView gv_all_apps;

    private ArrayList<AppItem> mApps = new ArrayList<AppItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_all_app);
        ButterKnife.bind(this);

        // The launcher's list leaves out the custom (type 1) items; before the launcher has
        // loaded it, the same items are read here.
        if (BaseLauncher._allsortItem != null) {
            mApps.addAll(BaseLauncher._allsortItem);
        } else {
            for (AppItem item : new LauncherController(this).LoadCustomAppData()) {
                if (item._appType != 1) {
                    mApps.add(item);
                }
            }
        }
        final boolean collect = getIntent().getBooleanExtra("collect", false);
        // One blank label: these rows show no shortcut key.
        gv_all_apps.setAdapter(new MoonsSetCategoryItemAdapter(this, mApps, new String[]{""}));
        gv_all_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppItem item = mApps.get(position);
                if (collect) {
                    Intent intent = new Intent();
                    intent.putExtra("packageName", item._packageName);
                    intent.putExtra("appName", item._title);
                    setResult(1001, intent);
                    finish();
                } else {
                    Intent openApp = getPackageManager().getLaunchIntentForPackage(item._packageName);
                    if (openApp != null) {
                        startActivity(openApp);
                    }
                }
            }
        });
    }
}
