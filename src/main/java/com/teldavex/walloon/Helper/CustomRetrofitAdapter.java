package com.teldavex.walloon.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomRetrofitAdapter {

    private static final OkHttpClient okHttpClient = new OkHttpClient();

    // WITH SESSION HEADERS (Wauthotoken, Wautoid, Wuserid, Wrolltype)
    public static Retrofit CustomRestAdapter(Context context) {
        OkHttpClient client = okHttpClient.newBuilder()
                .addInterceptor(new RequestInterceptor(context))
                .build();
        return createRetrofit(client);
    }

    // WITHOUT SESSION HEADERS (PUBLIC CALLS)
    public static Retrofit CustomAdapter() {
        return createRetrofit(okHttpClient);
    }

    // WITHOUT SESSION HEADERS (LOGIN, FORGOT PASSWORD, OTP)
    public static Retrofit CustomAdapter(Context context) {
        return createRetrofit(okHttpClient);
    }

    private static Retrofit createRetrofit(OkHttpClient client) {
        // BASE URL OF THE WALLOON SERVER, SET WITH -Dwalloon.base_url (DEFAULT: THE LOCAL SERVER)
        String baseUrl = System.getProperty("walloon.base_url", "http://127.0.0.1:8089/");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
