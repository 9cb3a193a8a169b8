package app.net.http;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

/**
 * Enum singleton, so the builder is created once per process and shared by every caller of
 * buildClient.
 */
public enum HttpClientHolder {
    INSTANCE;

    public final OkHttpClient.Builder clientBuilder;

    /**
     * Volatile so a client assigned in buildClient is seen by other threads without extra locking.
     */
    public volatile OkHttpClient client;

    HttpClientHolder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(CacheInterceptorFactory.createLoggingInterceptor());
        clientBuilder.addNetworkInterceptor(CacheInterceptorFactory.createCacheControlInterceptor());
        clientBuilder.addInterceptor(CacheInterceptorFactory.createCacheControlInterceptor());
        clientBuilder.hostnameVerifier(new SystemHostnameVerifier());
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.build();
    }

    /**
     * Each call adds another BASIC-level logging interceptor to the shared builder and then
     * replaces client, so repeated calls stack loggers.
     */
    public OkHttpClient buildClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Request and response lines, without headers or bodies, go to logcat under this
                // tag.
                Log.d("zcb", "OkHttp====Message:" + message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(loggingInterceptor);
        client = clientBuilder.build();
        return client;
    }
}
