/*
 * RxJava 1 Retrofit service that GETs a URL and parses its JSON into a ForbiddenArea.
 */
package com.garveren.network.api;

import com.garveren.model.ForbiddenArea;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ForbiddenAreaApi {
    @GET
    Observable<ForbiddenArea> getForbiddenArea(@Url String url);
}
