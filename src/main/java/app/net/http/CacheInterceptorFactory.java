package app.net.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CacheInterceptorFactory {

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    public static Interceptor createCacheControlInterceptor() {
        return chain -> {
            Request request = chain.request();
            // The request goes out first; only the response coming back is changed.
            Response response = chain.proceed(request);
            String cacheControl = request.cacheControl().toString();
            if (cacheControl != null) {
                Response.Builder builder = response.newBuilder();
                builder.header("Cache-Control", cacheControl);
                builder.removeHeader("Pragma");
                return builder.build();
            } else {
                Response.Builder builder = response.newBuilder();
                // 10 * 60 * 60 = 36000 seconds, which is 10 hours of public caching.
                builder.header("Cache-Control", "public, max-age=" + 10 * 60 * 60);
                builder.removeHeader("Pragma");
                return builder.build();
            }
        };
    }
}
