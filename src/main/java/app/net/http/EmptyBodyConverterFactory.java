/*
 * Retrofit converter factory that returns null for a response body of declared zero length and
 * hands every other body to the next converter registered after it.
 */
package app.net.http;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体为空时返回 null，否则交给下一个转换器处理
 */

public class EmptyBodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // contentLength is -1 when the length is unknown, so such bodies still reach the
                // delegate.
                if (body.contentLength() == 0L) return null;
                return delegate.convert(body);
            }
        };
    }
}
