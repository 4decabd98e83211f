package com.seldenor.company.network.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seldenor.company.network.converter.GsonResponseConverterFactory;
import com.seldenor.company.network.interceptor.ConnectivityInterceptor;
import com.seldenor.company.network.model.profile.Profile;
import com.seldenor.company.network.model.profile.ProfileDeserializer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * context and profileDeserializer must be set before init(), and init() must run before
 * getRetrofit(). Otherwise the client and Gson are null and building Retrofit fails.
 */
public class ApiClient
{
    private Retrofit                retrofit;
    private OkHttpClient            httpClient;
    Context                         context;
    ProfileDeserializer             profileDeserializer;
	private Gson gson;

    private static void log(String message) { timber.log.Timber.tag("OkHttp").d(message); }

	/**
	 * BODY level logs the headers and full bodies of every request and response.
	 */
	private OkHttpClient createHttpClient() {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(ApiClient::log);
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);

		return new OkHttpClient.Builder()
				.addInterceptor(new ConnectivityInterceptor(context))
				.addInterceptor(logging)
				.connectTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	/**
	 * The Gson built here parses Profile through profileDeserializer and is shared by both converter
	 * factories.
	 */
	void init() {
		gson = new GsonBuilder()
				.registerTypeAdapter(Profile.class, profileDeserializer)
				.create();

		httpClient = createHttpClient();
	}

    /**
     * Built once on first call and reused after that.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            // Every request passes a full @Url, so the base URL is only a placeholder
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://example.com/")
                    .client(httpClient)
					.addConverterFactory(GsonResponseConverterFactory.create(gson))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit;
    }
}
