/*
 * Builds and holds the Retrofit implementations of ApiService and the RxCache provider as a
 * singleton that is created lazily and shared across the process. The constructor builds the
 * regular service first and then the file service. The two services differ in their OkHttp client,
 * whose interceptors stamp every request with the auth token, app and device headers, and a
 * time-based sign; the file client also sets a multipart/form-data Content-Type. Callers take the
 * instance from getInstance and then choose getApiService or getFileApiService.
 */
package com.dalmelor.knowledge.http;

import com.blankj.utilcode.util.FileUtils;
import com.dalmelor.knowledge.config.AppConfig;
import com.dalmelor.knowledge.config.DirConfig;
import com.dalmelor.knowledge.http.cache.CacheProviders;
import com.dalmelor.knowledge.http.interceptor.CustomerGsonConverterFactory;
import com.dalmelor.knowledge.http.interceptor.GzipRequestInterceptor;
import com.dalmelor.knowledge.utils.MD5Utils;
import com.dalmelor.knowledge.utils.SystemUtil;
import com.dalmelor.knowledge.utils.XUtils;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {

    /**
     * Declared volatile so that a thread which sees a non-null value in the unlocked check also
     * sees a fully constructed instance.
     */
    private static volatile HttpManager sHttpManager;

    private ApiService mApiService;

    /**
     * Uses the same interface and base URL as mApiService, but is backed by the client from
     * getFileOkHttpClient.
     */
    private ApiService mApiServiceFile;

    /**
     * Assigned in both init and initFileService. Because the constructor runs initFileService
     * last, the provider kept here is the one built there.
     */
    private CacheProviders mCacheProviders;

    private HttpManager() {
        init();
        initFileService();
    }

    public static HttpManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops a thread that waited on the lock from building a second instance.
        if (sHttpManager == null) {
            synchronized (HttpManager.class) {
                if (sHttpManager == null) sHttpManager = new HttpManager();
            }
        }
        return sHttpManager;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    public ApiService getFileApiService() {
        return mApiServiceFile;
    }


    public CacheProviders getCacheProviders() {
        return mCacheProviders;
    }

    private void init() {
        // The custom Gson converter decodes response bodies into the declared BaseResponse types,
        // and the RxJava2 adapter lets ApiService methods return Observable.
        mApiService = new Retrofit.Builder().baseUrl(AppConfig.SERVER_FORMAL_ADDRESS).addConverterFactory(CustomerGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(getOkHttpClient()).build()
                .create(ApiService.class);

        // Creates the cache directory if it is absent, before RxCache is pointed at it; Gson
        // serializes the cached records on disk.
        FileUtils.createOrExistsDir(DirConfig.HTTP_CACHE);
        mCacheProviders = new RxCache.Builder().persistence(new File(DirConfig.HTTP_CACHE), new GsonSpeaker())
                .using(CacheProviders.class);
    }

    private void initFileService() {
        mApiServiceFile = new Retrofit.Builder().baseUrl(AppConfig.SERVER_FORMAL_ADDRESS).addConverterFactory(CustomerGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(getFileOkHttpClient()).build()
                .create(ApiService.class);

        FileUtils.createOrExistsDir(DirConfig.HTTP_CACHE);
        mCacheProviders = new RxCache.Builder().persistence(new File(DirConfig.HTTP_CACHE), new GsonSpeaker())
                .using(CacheProviders.class);
    }

    private OkHttpClient getOkHttpClient() {
        // Both requests and connections get 30-second connect, read and write timeouts, and OkHttp
        // retries after a connection failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .retryOnConnectionFailure(true);

        // Runs for each request, so the token is read from XUtils at send time, and a token
        // obtained after login applies without rebuilding the client.
        builder.addInterceptor(chain -> {
            String tm = System.currentTimeMillis() + "";
            // With tm "12345", sign is StringToBase64 applied to StringToBase64 of "12345" plus a
            // fixed suffix, so the sign changes with every millisecond value. The suffix differs
            // between the two clients.
            Request request = chain.request().newBuilder()
                    .addHeader("Authorization", XUtils.getToken())
                    .addHeader("appVersion", "1.1.0")
                    .addHeader("appMarket", "7")
                    .addHeader("mobileSystem", "Android")
                    .addHeader("tm", tm)
                    .addHeader("sign", MD5Utils.StringToBase64(MD5Utils.StringToBase64(tm + "SIGN_SALT_PLACEHOLDER_1")))
                    .addHeader("brand", SystemUtil.getDeviceBrand())
                    .addHeader("system", SystemUtil.getSystemVersion())
                    .addHeader("model", SystemUtil.getSystemModel())
                    .build();
            return chain.proceed(request);
        });
        // Added after the header interceptor, so the log shows the added headers. BODY level logs
        // full request and response bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the auth token out of the log output
        loggingInterceptor.redactHeader("Authorization");
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    private OkHttpClient getFileOkHttpClient() {
        // Same timeouts and retry setting as getOkHttpClient.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .retryOnConnectionFailure(true);

        builder.addInterceptor(chain -> {
            String tm = System.currentTimeMillis() + "";
            // Unlike the regular client, this builder uses its own sign suffix and adds a
            // multipart/form-data Content-Type to every request.
            Request request = chain.request().newBuilder()
                    .addHeader("Authorization", XUtils.getToken())
                    .addHeader("appVersion", "1.1.0")
                    .addHeader("appMarket", "7")
                    .addHeader("mobileSystem", "Android")
                    .addHeader("tm", tm)
                    .addHeader("sign", MD5Utils.StringToBase64(MD5Utils.StringToBase64(tm + "SIGN_SALT_PLACEHOLDER_2")))
                    .addHeader("Content-Type", "multipart/form-data")
                    .addHeader("brand", SystemUtil.getDeviceBrand())
                    .addHeader("system", SystemUtil.getSystemVersion())
                    .addHeader("model", SystemUtil.getSystemModel())
                    .build();
            return chain.proceed(request);
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the auth token out of the log output
        loggingInterceptor.redactHeader("Authorization");
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }
}
