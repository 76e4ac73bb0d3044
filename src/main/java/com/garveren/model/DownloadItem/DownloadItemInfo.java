package com.garveren.model.DownloadItem;

import java.util.List;

/**
 * Top level of the block download JSON: {"data":[...]}.
 */
public class DownloadItemInfo {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
