/*
 * Pairs a recent task's launch intent with its thumbnail for one list row.
 */
package com.garveren.recenttasks;

import android.content.Intent;
import android.graphics.Bitmap;

public class RecentTasksItem {
    public Intent intent;
    public Bitmap bitmap;
}
