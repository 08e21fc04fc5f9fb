/*
 * Each createService call builds a new OkHttp client and Retrofit instance, so the cookie is fixed
 * for the life of the returned service. Interceptors run in the order added: logging, then
 * correlation, then the cookie.
 */
package com.melvonor.melvonor.login;

import android.content.Context;

import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on the OAuth2 token base URL. A non-empty cookie (the one the login web
 * view got) is sent with every request.
 */
public class ServiceGenerator {

    /**
     * The trailing slash matters, as Retrofit rejects a base URL whose path does not end in a
     * slash.
     */
    private static final String API_BASE_URL = "https://api.campus-app.example/mbs/oauth/";

    public static <S> S createService(Class<S> serviceClass, final String cookie, Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(Tools.loggingCall())
                .addInterceptor(Tools.correlation(context));
        if (cookie != null && !cookie.isEmpty()) {
            // header() replaces any Cookie header already on the request instead of adding a
            // second one.
            httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Cookie", cookie)
                    .build()));
        }

        return new Retrofit.Builder()
                .baseUrl(NetworkUtils.server(API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()
                .create(serviceClass);
    }
}
