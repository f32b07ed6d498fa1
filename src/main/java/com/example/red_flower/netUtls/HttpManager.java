/*
 * Builds one Retrofit service over ApiServics and sends each post and upload through it. Both
 * methods run the request on RxJava's io scheduler and hand the raw ResponseBody to the observer
 * on the Android main thread. The service is created on the first getInstance call, so the base
 * URL property is read only once, at that moment.
 */
package com.example.red_flower.netUtls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts form-encoded requests, and uploads files, to the app's server. The base URL is the system property
 * api.base.url, or Api.BASE_URL when it is not set.
 */
public class HttpManager {
    /**
     * Created lazily and guarded by the lock on getInstance.
     */
    private static HttpManager httpManager;
    private final ApiServics apiServics;

    private HttpManager() {
        // Only the connect timeout is set, to 20 seconds; the read and write timeouts keep
        // OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).build();
        // Retrofit rejects a base URL whose path does not end in "/", so a value given through
        // api.base.url must follow that rule.
        apiServics = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("api.base.url", Api.BASE_URL))
                .build()
                .create(ApiServics.class);
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each build a client.
     */
    public static synchronized HttpManager getInstance() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public void post(String url, Map<String, Object> params, Observer<ResponseBody> observer) {
        // A null map becomes an empty one, so the form is posted with no fields.
        if (params == null) {
            params = new HashMap<>();
        }
        apiServics.postResult(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** Sends the file as the multipart part "file". */
    public void upload(String url, File file, Observer<ResponseBody> observer) {
        // OkHttp reads the file when it writes the body on the io thread, not when this line runs.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        apiServics.upload(url, MultipartBody.Part.createFormData("file", file.getName(), body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
