/*
 * Hands out Retrofit instances with Gson conversion, RxJava call adaptation and the shared
 * HttpClientFactory client, caching one instance in a static field.
 */
package com.telvenor.net.retrofit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {

    private static Retrofit retrofit;
    private static OkHttpClient client;

    protected static Retrofit getRetrofit(String url) {
        // Only the first url counts: once an instance is cached, later calls return it whatever
        // url they pass, until buildRetrofit replaces it.
        if (retrofit == null) {
            if (client == null) {
                client = HttpClientFactory.getClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    public Retrofit buildRetrofit(String url) {
        // Always builds a new instance and overwrites the cached one, so later getRetrofit calls
        // see this url.
        retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClientFactory.getClient())
                .build();
        return retrofit;
    }
}
