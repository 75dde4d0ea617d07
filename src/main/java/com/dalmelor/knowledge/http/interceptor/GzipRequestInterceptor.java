package com.dalmelor.knowledge.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses every request body with gzip and says so with Content-Encoding: gzip. Requests without
 * a body, or already encoded, go out unchanged.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        Buffer compressed = new Buffer();
        BufferedSink gzip = Okio.buffer(new GzipSink(compressed));
        original.body().writeTo(gzip);
        gzip.close();
        Request request = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), RequestBody.create(original.body().contentType(), compressed.readByteString()))
                .build();
        return chain.proceed(request);
    }
}
