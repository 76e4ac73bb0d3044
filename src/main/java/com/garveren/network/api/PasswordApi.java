/*
 * RxJava 1 Retrofit service that GETs a URL and parses its JSON into PropertiesInfo lists.
 */
package com.garveren.network.api;

import com.garveren.model.PropertiesInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface PasswordApi {
    @GET
    Observable<List<PropertiesInfo>> getPassword(@Url String url);
}
