/*
 * Holds three strings: a block index, a package name and an activity. Each has a plain setter and
 * getter with no checks, so each stays null until it is set.
 */
package com.garveren.model.DownloadItem;

public class Info {
    /**
     * Kept as a string, unlike the integer block indexes in the iedata classes.
     */
    private String blockIndex;
    private String packageName;
    private String activity;

    public String getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(String blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }
}
