package com.app.gurulive.Utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class RetrofitClient {
    /**
     * The server's address, a setting: it points at the stand-in server on this machine
     * (stubs/server), and tests point it at their own.
     */
    public static String baseUrl = "http://127.0.0.1:8765/";
    private static Retrofit retrofit;

    public static Api getApi() {
        // The client is rebuilt whenever baseUrl no longer matches it, so a test that points
        // baseUrl at its own server before a call gets a client for that server.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Replies reach the main thread, as they do on a phone.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(Api.class);
    }
}
