/*
 * Shows a side popup listing the recent tasks that have a thumbnail, and starts a task's intent
 * when its row is tapped. The constructor inflates the layout and configures the window. loadData
 * then builds the list through loadThumbnail. loadThumbnail asks ActivityManager for recent tasks,
 * skips the home activity, and gets each thumbnail from HideExploder. The click listener reads
 * mRecentBitmapList by row position, so it relies on loadData having set both that list and the
 * adapter built from it.
 */
package com.garveren.recenttasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;
    private ListViewAdapter mListViewAdapter;
    private ListView mAllAppListView;
    private TextView mTextView;
    /**
     * Holds only tasks that resolved to an activity and had a thumbnail, in recent-task order;
     * list view row positions index into it.
     */
    private ArrayList<RecentTasksItem> mRecentBitmapList;
    /**
     * Upper bound passed to getRecentTasks; after skipping, fewer rows may appear.
     */
    static final int MAX_RECENT_TASKS = 10;

    @SuppressWarnings("deprecation")
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        mContext = context;
        setupView();
    }

    private void setupView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        mAllAppListView = (ListView) mMenuView.findViewById(R.id.recenttasks_listview);
        mTextView = (TextView) mMenuView.findViewById(R.id.recenttasks_textview);

        // Base list width in pixels before scaling; for example, a g_fscale of 2.0 gives (int)
        // 475.0 = 475 pixels.
        double width = 237.5;
        width *= Launcher.g_fscale;
        RelativeLayout.LayoutParams mRlp = new RelativeLayout.LayoutParams((int)width, RelativeLayout.LayoutParams.MATCH_PARENT);
        mAllAppListView.setLayoutParams(mRlp);

        mAllAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the index in mRecentBitmapList because the adapter is built
                // from that same list.
                Intent intent = mRecentBitmapList.get(position).intent;
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimLeft);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    // load the thumbnails
    public void loadData() {
        // loadThumbnail always returns a new, non-null list, so only its size decides whether the
        // empty-state text is shown.
        if (mRecentBitmapList != null) {
            mRecentBitmapList.clear();
        }
        mRecentBitmapList = loadThumbnail();

        if (mRecentBitmapList != null && mRecentBitmapList.size() > 0) {
            mTextView.setVisibility(View.INVISIBLE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on every call, so the list view shows the freshly loaded items.
        mListViewAdapter = new ListViewAdapter(mContext, mRecentBitmapList, null);
        mAllAppListView.setAdapter(mListViewAdapter);
    }

    // get thumbnails
    @SuppressLint("NewApi")
    private ArrayList<RecentTasksItem> loadThumbnail() {
        ArrayList<RecentTasksItem> loadlist = new ArrayList<RecentTasksItem>();
        PackageManager pm = mContext.getPackageManager();

        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // RECENT_IGNORE_UNAVAILABLE leaves out tasks that can no longer be started.
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(
                MAX_RECENT_TASKS,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // Resolves the current home activity so its own task can be left out; if nothing resolves,
        // no entry is skipped.
        ActivityInfo homeInfo = new Intent(Intent.ACTION_MAIN).addCategory(
                Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);

        int numTasks = recentTasks.size();
        for (int i = 0; i < numTasks; ++i) {
            ActivityManager.RecentTaskInfo info = recentTasks.get(i);

            // Copies the base intent so the component and flag changes below do not touch the
            // RecentTaskInfo; origActivity, when set, replaces the component.
            Intent intent = new Intent(info.baseIntent);
            if (info.origActivity != null) {
                intent.setComponent(info.origActivity);
            }

            // Skip the current home activity.
            if (homeInfo != null) {
                // A task is skipped only when both package and class name match the home activity.
                if (homeInfo.packageName.equals(intent.getComponent()
                        .getPackageName())
                        && homeInfo.name.equals(intent.getComponent()
                        .getClassName())) {
                    continue;
                }
            }

            ResolveInfo resolveInfo;
            // Clears FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and adds FLAG_ACTIVITY_NEW_TASK. For
            // example, flags 0x00200000 become 0x10000000, so launching brings the task forward
            // without asking for a reset.
            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tasks whose intent no longer resolves to an activity are dropped.
            resolveInfo = pm.resolveActivity(intent, 0);

            if (resolveInfo != null) {
                RecentTasksItem recentTasksItem = new RecentTasksItem();
                // Get Taskthumbnails bitmap from hideexploder
                Bitmap b = HideExploder.getTaskThumbnailsBitmap(am, info.persistentId);
                // Tasks without a thumbnail are dropped too, so every row has both a bitmap and an
                // intent.
                if (b != null) {
                    recentTasksItem.bitmap = b;
                    recentTasksItem.intent = intent;
                    loadlist.add(recentTasksItem);
                }
            }
        }
        return loadlist;
    }
}
