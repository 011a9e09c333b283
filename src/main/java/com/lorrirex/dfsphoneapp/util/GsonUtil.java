/*
 * Wraps one shared Gson instance for converting between JSON text and objects. fromJson takes a
 * Type so generic targets such as lists keep their element type.
 */
package com.lorrirex.dfsphoneapp.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 封装
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	private GsonUtil() {
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static String toJson(Object src) {
		return gson.toJson(src);
	}
}
