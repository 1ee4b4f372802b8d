package com.norrerix.promises.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.data.preference.PrefKey;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit ApiInterface. The base URL is the system property "promises.api.url" when it
 * is set, HttpParams.BASE_URL otherwise.
 */
public class ApiClient {

    /**
     * Shared so every client built here reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Sends the stored access token as "Authorization: Bearer <token>" on every request; the token
     * is read when this is called.
     */
    public static ApiInterface getClient(Context context) {
        // Read once, when the client is built: a client built before login keeps sending the value
        // read then.
        final String token = AppPreference.getInstance(context).getString(PrefKey.KEY_ACCESS_TOKEN);
        // newBuilder shares the pool and dispatcher of httpClient. Only this copy gets the
        // interceptor, so the shared client never sends the header.
        OkHttpClient client = httpClient.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return create(client);
    }

    /**
     * The same client without the auth header, for calls made before a token exists.
     */
    public static ApiInterface getClientWithoutToken(Context context) {
        return create(httpClient);
    }

    /**
     * Scalars comes first so Call<String> answers are read as plain text, not as JSON. Callbacks
     * run on the main thread, as Retrofit does on a device, on every host that runs the app.
     */
    private static ApiInterface create(OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("promises.api.url", HttpParams.BASE_URL))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
