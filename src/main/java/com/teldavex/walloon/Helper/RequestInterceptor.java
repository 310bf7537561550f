/*
 * OkHttp interceptor that copies the token, auto id, user id and role strings from
 * PreferencesFile's encrypted store into four request headers before passing each request on.
 */
package com.teldavex.walloon.Helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    public PreferencesFile preferencesFile;
        public RequestInterceptor(Context context){
            preferencesFile=new PreferencesFile(context);
        }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // If reading a value or adding a header throws, the original request goes out without the
        // four headers. For example, OkHttp's addHeader rejects a null value, which the getters
        // return for a field that was never stored.
        try {

            Request newrequest = request.newBuilder()
                    .addHeader("Wauthotoken",preferencesFile.getr_token_key())
                    .addHeader("Wautoid",preferencesFile.getr_user_auto_id())
                    .addHeader("Wuserid",preferencesFile.getr_user_id())
                    .addHeader("Wrolltype",preferencesFile.getr_roll_type())

                    .build();
            return chain.proceed(newrequest);
        }catch (Exception e){
            Log.d("INTECEPER","NOT FOUND");
        }

        return chain.proceed(request);
    }


}
