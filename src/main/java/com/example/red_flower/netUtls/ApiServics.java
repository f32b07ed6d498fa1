/*
 * Declares the Retrofit calls the request helpers use, each returning the raw ResponseBody as an
 * RxJava Observable, so the caller parses it and picks the threads. The GET, form POST and upload
 * methods take the full target through @Url with an empty annotation path, while postResultll
 * fills the {action} segment under the base URL and sends a prebuilt body.
 */
package com.example.red_flower.netUtls;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServics {
	//只传const url
	@GET("")
	Observable<ResponseBody> getResult(@Url String url, @HeaderMap Map<String, String> headers);
    //参数 带自己的参数
	@GET("")
	Observable<ResponseBody> getResult(@Url String url, @HeaderMap Map<String, String> headers,
	                  @QueryMap Map<String, String> params);
	@POST("{action}")
	Observable<ResponseBody> postResultll(@Path(value = "action") String action, @Body RequestBody params);
	// post 表单提交,type application/x-www-form-urlencoded
	@FormUrlEncoded
	@POST("")
	Observable<ResponseBody> postResult(@Url String url, @FieldMap Map<String, Object> params);
	//上传文件 multipart
	@Multipart
	@POST("")
	Observable<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
}
