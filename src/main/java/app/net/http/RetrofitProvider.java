/*
 * Holds one Retrofit instance built at class load; create makes service implementations from it.
 */
package app.net.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * The api.base.url system property overrides the default base URL. The empty-body factory is
     * added before Gson, so it wraps Gson's converter.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://api.service.example/"))
            .client(HttpClientHolder.INSTANCE.buildClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(new EmptyBodyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create()) // 添加Gson转换器
            .build();

    public static <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
