/*
 * Retrofit service that issues a GET to a full URL supplied by the caller and emits the decoded
 * DownloadItemInfo as an RxJava Observable.
 */
package com.garveren.interfaces;

import com.garveren.model.DownloadItem.DownloadItemInfo;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadService {
    @GET
    Observable<DownloadItemInfo> getDownloadItemInfo(@Url String url);
}
