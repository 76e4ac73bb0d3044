/*
 * RxJava 2 Retrofit service that GETs a URL and parses its JSON into ShowImageItem lists.
 */
package com.garveren.network.api;

import com.garveren.util.ShowImageItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CustomServiceApi {
    @GET
    Observable<List<ShowImageItem>> getData(@Url String url);
}
