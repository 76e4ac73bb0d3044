/*
 * RxJava 2 Retrofit service that GETs a URL and emits the raw response body.
 */
package com.garveren.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface INetworkRx2 {

    @GET
    Observable<ResponseBody> get(@Url String url);
}
