/*
 * Retrofit service returning a plain Call that GETs a URL and parses its JSON into DownItemData
 * lists.
 */
package com.garveren.network.api;

import com.garveren.util.DownItemData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 此类用于网络请求
 */

public interface IeDataApi {
    @GET
    Call<List<DownItemData>> getIeData(@Url String url);
}
