/*
 * Gates the write-external-storage permission for a BaseLauncher.
 * needWriteExternalStorageWithPermissionCheck runs the work at once if the permission is already
 * granted. If the platform says to explain first, it hands a request object to the activity's
 * rationale method; otherwise it asks the system directly. The activity must forward the system's
 * answer to onRequestPermissionsResult, so that a grant under request code 0 runs the work.
 */
package com.garveren.mylauncher3;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseLauncherPermissionsDispatcher {
  /**
   * This is the code the result handler matches on; results arriving with any other code are
   * ignored.
   */
  private static final int REQUEST_NEEDWRITEEXTERNALSTORAGE = 0;
  private static final String[] PERMISSION_NEEDWRITEEXTERNALSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private BaseLauncherPermissionsDispatcher() {
  }

  static void needWriteExternalStorageWithPermissionCheck(BaseLauncher target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDWRITEEXTERNALSTORAGE)) {
      target.needWriteExternalStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDWRITEEXTERNALSTORAGE)) {
      // Execution pauses here until the activity calls proceed or cancel on the request object.
      target.showRationForWriteExternalStorage(new BaseLauncherNeedWriteExternalStoragePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDWRITEEXTERNALSTORAGE, REQUEST_NEEDWRITEEXTERNALSTORAGE);
    }
  }

  static void onRequestPermissionsResult(BaseLauncher target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDWRITEEXTERNALSTORAGE:
      // On a denial the work is skipped and no callback is made.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needWriteExternalStorage();
      }
      break;
    }
  }

  private static final class BaseLauncherNeedWriteExternalStoragePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep the activity alive. If the activity
     * has been collected, proceed returns without asking.
     */
    private final WeakReference<BaseLauncher> weakTarget;

    private BaseLauncherNeedWriteExternalStoragePermissionRequest(BaseLauncher target) {
      this.weakTarget = new WeakReference<BaseLauncher>(target);
    }

    @Override
    public void proceed() {
      BaseLauncher target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDWRITEEXTERNALSTORAGE, REQUEST_NEEDWRITEEXTERNALSTORAGE);
    }

    /**
     * Declining the rationale does nothing, and no denial method is called on the activity.
     */
    @Override
    public void cancel() {
    }
  }
}
