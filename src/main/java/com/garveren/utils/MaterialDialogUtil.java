/*
 * Builds Material dialogs for the activity passed to init, held in a lazily created singleton.
 * init must run before either builder, since both use the stored activity. getGeneralDialog builds
 * and shows a two-button dialog with caller-supplied texts and callbacks. getDisclaimerDialog only
 * builds the disclaimer dialog and leaves showing it to the caller.
 */
package com.garveren.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.R;

public class MaterialDialogUtil {

    private Activity mActivity;
    private MaterialDialog mDisclaimerDialog;

    private MaterialDialogUtil() {
    }

    private static class DialogUtilHolder {
        private static final MaterialDialogUtil sInstance = new MaterialDialogUtil();
    }

    public static MaterialDialogUtil getInstance() {
        return DialogUtilHolder.sInstance;
    }

    /**
     * Replaces the activity for all later dialogs; the singleton holds this reference until the
     * next call.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    public MaterialDialog getGeneralDialog(int titleRes, int contentRes,
                                           int positiveText, int negativeText,
                                           MaterialDialog.SingleButtonCallback onPositivecallback,
                                           MaterialDialog.SingleButtonCallback onNegativecallback) {

        return new MaterialDialog.Builder(mActivity).title(titleRes).content(contentRes).positiveText(positiveText)
                .negativeText(negativeText).onPositive(onPositivecallback).onNegative(onNegativecallback).show();
    }

    public MaterialDialog getDisclaimerDialog(MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(mActivity).title(R.string.disclaimer_title).content(R.string.disclaimer_content)
                .icon(mActivity.getResources().getDrawable(R.drawable.notifyfocus1)).positiveText(R.string.disclaimer_yes)
                .negativeText(R.string.disclaimer_no).onPositive(callback).build();
    }
}
