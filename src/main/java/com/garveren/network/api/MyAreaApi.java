/*
 * RxJava 1 Retrofit service offering a bodyless POST and a GET to a URL, each emitting the raw
 * response body.
 */
package com.garveren.network.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface MyAreaApi {
    @POST
    Observable<ResponseBody> post(@Url String url);
    @GET
    Observable<ResponseBody> get(@Url String url);
}
