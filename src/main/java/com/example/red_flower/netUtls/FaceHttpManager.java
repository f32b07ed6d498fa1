/*
 * Sends GET and form POST requests to a fixed Huawei Cloud host and delivers the raw responses to
 * the caller's Observer on the Android main thread. getInstance returns one shared instance. Each
 * get or post first calls initBaseData, which builds a new OkHttp client with a 20-second connect
 * timeout, a new Retrofit on that host, and fresh headerParams and map. The request runs on the io
 * scheduler, and the url goes to @Url, so a relative path resolves against the fixed host while a
 * full URL replaces it.
 */
package com.example.red_flower.netUtls;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FaceHttpManager {
	public static FaceHttpManager httpManager;
	public Gson                   gson;
	public HashMap<String, Object> map;
	
	public  Map<String, String> headerParams;
	public static synchronized FaceHttpManager getInstance() {
		if(httpManager==null){
			synchronized (FaceHttpManager.class){
				if(httpManager==null){
					httpManager=new FaceHttpManager();
				}
			}
		}
		return httpManager;
	}
	
	/**
	 * Clears the shared map on every call, so a map taken earlier but not yet sent is emptied by
	 * the next getMap; initHeader replaces the field rather than clearing the object, so a map
	 * already handed to post keeps its entries.
	 */
	public HashMap<String, Object> getMap() {
		if(map==null){
			map=new HashMap<>();
		}
		//每次都清空防止参数叠加
		map.clear();
		return map;
	}
	
	public  void initHeader(){
		headerParams = new HashMap<>();
		map = new HashMap<>();
		headerParams.put("Content-Type", "application/json");
	}
	
	private  Retrofit initBaseData(String baseUrl) {
		initHeader();
		OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
		okbuilder.connectTimeout(20L, TimeUnit.SECONDS); // 设置访问超时等待时间
		Retrofit.Builder  builder = new Retrofit.Builder();
		builder.client(okbuilder.build());
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		builder.baseUrl("https://face.cn-north-4.myhuaweicloud.com/");
		return builder.build();
	}
	public  void get(String url, Map<String, String> params, Observer<ResponseBody> callback) {
		if (params == null) {
			params = new HashMap<>();
		}
		if(gson==null){
			gson=new Gson();
		}
		initBaseData(url).create(ApiServics.class)
				.getResult(url,headerParams, params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(callback);
	}
	public  void post(String url, Map<String, Object> params, Observer<ResponseBody> callback) {
		if (params == null) {
			params = new HashMap<>();
		}
		initBaseData(url).create(ApiServics.class)
				.postResult(url,params).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(callback);
	}
}
