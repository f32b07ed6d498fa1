package com.example.red_flower.netUtls;

import com.google.gson.Gson;

import j.e0;
import j.y;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.n_2;
import n.q.a.h_2;
import n.r.a.a_2;

/**
 * Sends requests to a fixed Huawei Cloud face service host, whatever base URL is passed in.
 */
public class FaceHttpManager {
	public static FaceHttpManager httpManager;
	public Gson                   gson;
	public HashMap<String, Object> map;
	
	public  Map<String, String> headerParams;
	/**
	 * The method is already synchronized, so the inner lock and the second null check add nothing
	 * further.
	 */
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
	
	public HashMap<String, Object> getMap() {
		if(map==null){
			map=new HashMap<>();
		}
		//每次都清空防止参数叠加
		map.clear();
		return map;
	}
	
	/**
	 * Replaces both the header map and the parameter map, which discards anything callers added
	 * earlier.
	 */
	public  void initHeader(){
		headerParams = new HashMap<>();
		map = new HashMap<>();
		headerParams.put("Content-Type", "application/json");
	}
	
	/**
	 * Builds a new client on every request. The baseUrl argument is not used.
	 */
	private  n_2 initBaseData(String baseUrl) {
		initHeader();
		y.b_2 okbuilder = new y.b_2();
		// Waits at most 20 seconds for the connection.
		okbuilder.a(20L, TimeUnit.SECONDS); // 设置访问超时等待时间
		n_2.b_2  builder = new n_2.b_2();
		builder.a(okbuilder.a());
		builder.a(a_2.a());
		builder.a(h_2.a());
		builder.a("https://face.cn-north-4.myhuaweicloud.com/");
		return builder.a();
	}
	public  void get(String url, Map<String, String> params, g.a.h_2<e0> callback) {
		if (params == null) {
			params = new HashMap<>();
		}
		if(gson==null){
			gson=new Gson();
		}
		// The request runs on a background scheduler, and the callback is delivered through the
		// second scheduler.
		initBaseData(url).a(ApiServics.class)
				.getResult(url,headerParams, params)
				.b(g.a.r.a_2.b())
				.a(g.a.k.b.a_2.a())
				.a(callback);
	}
	public  void post(String url, Map<String, Object> params, g.a.h_2<e0> callback) {
		if (params == null) {
			params = new HashMap<>();
		}
		// No headers are sent here. initBaseData still rebuilds the header map.
		initBaseData(url).a(ApiServics.class)
				.postResult(url,params).b(g.a.r.a_2.b())
				.a(g.a.k.b.a_2.a())
				.a(callback);
	}
}
