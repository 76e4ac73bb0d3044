/*
 * Lazily builds and caches Retrofit service proxies for the app's HTTP interfaces. Every service
 * shares one OkHttpClient with two-second connect and read timeouts, and one Gson converter. There
 * are two Retrofit instances. mRetrofit carries the RxJava 1 call adapter and serves Inetwork,
 * MyAreaApi, PasswordApi, ForbiddenAreaApi and IeDataApi. mRetrofit2 carries the RxJava 2 adapter
 * and serves INetworkRx2 and CustomServiceApi. Whichever getter runs first for an instance builds
 * it, and later getters reuse it.
 */
package com.garveren.network;

import com.garveren.network.api.CustomServiceApi;
import com.garveren.network.api.ForbiddenAreaApi;
import com.garveren.network.api.INetworkRx2;
import com.garveren.network.api.IeDataApi;
import com.garveren.network.api.Inetwork;
import com.garveren.network.api.MyAreaApi;
import com.garveren.network.api.PasswordApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWork {
    /**
     * Both Retrofit builders get this one client instance, so every service shares its timeouts
     * and connection handling. A call fails with a timeout if connecting or waiting for data takes
     * over two seconds.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .build();

    /**
     * Shared by both Retrofit instances; it turns JSON response bodies into the typed results the
     * interfaces declare, such as List<PropertiesInfo>.
     */
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();

    /**
     * Lets service methods return io.reactivex.Observable; only mRetrofit2 registers it.
     */
    private static CallAdapter.Factory rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Lets service methods return rx.Observable; only mRetrofit registers it, so services
     * declaring RxJava 1 types must come from mRetrofit.
     */
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
    /**
     * Stays null until the first RxJava 1 getter runs and builds it.
     */
    private static Retrofit mRetrofit;
    /**
     * Stays null until the first RxJava 2 getter runs and builds it.
     */
    private static Retrofit mRetrofit2;
    /**
     * One cached proxy per interface, each null until its getter first runs. Each is then returned
     * unchanged, except sDataApi, which getIeDataApi replaces on every call.
     */
    private static Inetwork sInetwork;
    private static MyAreaApi sMyArea;
    private static PasswordApi sPasswordApi;
    private static ForbiddenAreaApi sForbiddenAreaApi;
    private static IeDataApi sDataApi;
    private static CustomServiceApi sCustomServiceApi;
    private static INetworkRx2 sINetworkRx2;

    /**
     * Builds mRetrofit2 if neither this method nor getCustomServiceApi has done so yet, then
     * creates and caches the proxy, so repeat calls return the same object.
     */
    public static INetworkRx2 getINetworkRx2(){
        if(sINetworkRx2 == null){
            if(mRetrofit2 == null) {
                // Every interface method passes its URL through @Url. An absolute URL replaces
                // this base, and a relative one is resolved against it.
                mRetrofit2 = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .build();
            }
            sINetworkRx2 = mRetrofit2.create(INetworkRx2.class);
        }
        return sINetworkRx2;
    }

    public static CustomServiceApi getCustomServiceApi(){
        if(sCustomServiceApi == null){
            if(mRetrofit2 == null) {
                mRetrofit2 = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .build();
            }
            // Must come from mRetrofit2, because CustomServiceApi returns an RxJava 2 Observable
            // that only the RxJava 2 adapter can produce.
            sCustomServiceApi = mRetrofit2.create(CustomServiceApi.class);
        }
        return sCustomServiceApi;
    }

    //Inetwork是封装的一个用于POST和GET方式的Interface
    public static Inetwork getInetwork() {
        if (sInetwork == null) {
            if(mRetrofit == null) {
                mRetrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .build();
            }
            // Inetwork returns rx.Observable, so it is created from the RxJava 1 instance.
            sInetwork = mRetrofit.create(Inetwork.class);
        }
        return sInetwork;
    }

    /**
     * Same lazy pattern as getInetwork, sharing mRetrofit with it.
     */
    public static MyAreaApi getMyAreaApi() {
        if (sMyArea == null) {
            if(mRetrofit == null) {
                mRetrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .build();
            }
            sMyArea = mRetrofit.create(MyAreaApi.class);
        }
        return sMyArea;
    }

    public static PasswordApi getPasswordApi() {
        if (sPasswordApi == null) {
            if(mRetrofit == null) {
                mRetrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .build();
            }
            sPasswordApi = mRetrofit.create(PasswordApi.class);
        }
        return sPasswordApi;
    }

    /**
     * ForbiddenAreaApi declares rx.Observable, so it also needs mRetrofit.
     */
    public static ForbiddenAreaApi getForbiddenAreaApi() {
        if (sForbiddenAreaApi == null) {
            if(mRetrofit == null) {
                mRetrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .build();
            }
            sForbiddenAreaApi = mRetrofit.create(ForbiddenAreaApi.class);
        }
        return sForbiddenAreaApi;
    }

    public static IeDataApi getIeDataApi() {
        // If this runs first, it builds mRetrofit with the RxJava 1 adapter the other getters need;
        // plain Call methods still work without it.
        if (sDataApi == null && mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("http://www.baidu.com/")
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        // Runs on every call, so each call returns a new IeDataApi proxy and overwrites sDataApi.
        sDataApi = mRetrofit.create(IeDataApi.class);
        return sDataApi;
    }
}
