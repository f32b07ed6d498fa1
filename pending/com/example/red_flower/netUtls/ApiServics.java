package com.example.red_flower.netUtls;

import g.a.e_2;

import j.c0;
import j.e0;

import java.util.Map;

import n.s.a_2;
import n.s.d_2;
import n.s.f_2;
import n.s.j_2;
import n.s.l_2;
import n.s.o;
import n.s.q;
import n.s.s;
import n.s.u;
import n.s.x;

public interface ApiServics {
	//只传const url
	@f_2("")
	e_2<e0> getResult(@x String url, @j_2 Map<String, String> headers);
    //参数 带自己的参数
	@f_2("")
	e_2<e0> getResult(@x String url, @j_2 Map<String, String> headers,
	                  @u Map<String, String> params);
	/**
	 * action is placed into the path, relative to the base URL.
	 */
	@o("{action}")
	e_2<e0> postResultll(@s(value = "action") String action, @a_2 c0 params);
	// post 表单提交,type application/x-www-form-urlencoded
	@n.s.e_2
	@o("")
	e_2<e0> postResult(@x String url, @d_2 Map<String, Object> params);
	//上传文件 multipart
	@l_2
	@o("")
	e_2<e0> upload(@x String url, @q j.x.b_2 file);
}
