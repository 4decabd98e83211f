/*
 * Checks network availability before each request and throws NoConnectionException when none is
 * found, so the request never reaches the network and the caller sees an IOException. Otherwise it
 * passes the request on unchanged through a fresh builder.
 */
package com.seldenor.company.network.interceptor;

import android.content.Context;

import com.seldenor.company.network.NetworkChecker;
import com.seldenor.company.network.error.NoConnectionException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor
{
    private Context context;

    public ConnectivityInterceptor(Context context) { this.context = context; }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!NetworkChecker.isNetworkAvailable(context)) { throw new NoConnectionException(); }

        Request.Builder builder = chain.request().newBuilder();
        return chain.proceed(builder.build());
    }
}
