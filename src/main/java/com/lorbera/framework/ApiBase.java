/*
 * Sends POST requests through HttpComponent and turns a JSON envelope shaped like
 * {"status":{"code":..,"message":..},"result":..} into a success callback with a Gson-parsed
 * object, or a failure callback with a code and message. The asynchronous post and postSynchronous
 * both pass the raw body to postSuccess. postSuccess reports back in a map whose keys are status,
 * data, code and message. init must run before any transport failure is reported, because
 * strNetErrorMsg is read from resources there and stays null until then.
 */
package com.lorbera.framework;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.net.HttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiBase {
	
	public static String strNetErrorMsg;
	
	public static Gson gson = new Gson();
	public static String userAgent = "lorbera-android";//user-Agent
	
	public static Context mContext;
	public static void init(Context context) {
		mContext = context;
		strNetErrorMsg = mContext.getString(R.string.net_error);
	}
	
	public static interface ResponseMoldel<T>{
		void onSuccess(T t);
		void onFailure(int code, String message);
	}
	
	/**
	 * Prints the type arguments of an anonymous ResponseMoldel, the same reflection postSuccess
	 * uses; for ResponseMoldel<String> it prints "class java.lang.String".
	 */
	public static void main(String[] args) {
		ResponseMoldel<String> moldel = new ResponseMoldel<String>() {
			@Override
			public void onSuccess(String t) {
			}
			
			@Override
			public void onFailure(int code, String message) {
				
			}
		};
		Type[] type = moldel.getClass().getGenericInterfaces();
		// The cast to ParameterizedType only holds when the anonymous class names a type argument;
		// a raw implementation would throw ClassCastException here.
		for (Type type2 : ((ParameterizedType)type[0]).getActualTypeArguments()) {
			System.out.println(type2);
		}
	}
	
	public static void post(final Context context, String url,Map<String, Object> params, final ResponseMoldel response){
		HttpComponent.post(context, url, params, userAgent, new HttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String resultData) {
				// The target type comes from the callback's own type argument, so clazz is passed
				// as null.
				Map<String, Object> resultMap = postSuccess(resultData, response, null);
				// The map holds "status" on every path through postSuccess, including the catch
				// block, so this unboxing always finds a value.
				boolean b = (boolean) resultMap.get("status");
				if (b) {
					Object object = resultMap.get("data");
					response.onSuccess(object);
				} else {
					int code = (int) resultMap.get("code");
					String message = (String) resultMap.get("message");
					response.onFailure(code, message);
				}
			}
			@Override
			public void onFailure(int statusCode) {
				// On a transport failure the HTTP status code is forwarded together with the
				// localized text loaded in init.
				response.onFailure(statusCode, strNetErrorMsg);
			}
		});
	}
	
	/**
	 * 网络请求（同步）
	 * @param url
	 * @param params
	 * @param clazz 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T postSynchronous(String url,Map<String, Object> params,Class clazz){
		HttpComponent.SynchronousData data = HttpComponent.postSynchronous(url, params, userAgent);
		if (data.isSuccessful()) {
			// With no callback, the object is parsed into clazz instead.
			Map<String, Object> resultMap = postSuccess(data.getResultData(), null, clazz);
			boolean b = (boolean) resultMap.get("status");
			if (b) {
				return (T) resultMap.get("data");
			} else {
				Log.d("net", "code:"+resultMap.get("code")+"  message:"+resultMap.get("message"));
			}
		}else {
			Log.d("net", "code:-1"+"  message:"+"网络请求失败");
		}
		// null is returned both for failures and for a successful response that parsed to no
		// object.
		return null;
	}

	
	private static Map<String, Object> postSuccess(String resultData,ResponseMoldel moldel,Class clazz){
		Map<String, Object> map = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			JSONObject jsonObject1 = jsonObject.getJSONObject("status");
			Object result = jsonObject.get("result");
			int code = jsonObject1.getInt("code");
			if (code == 200) {
				Object bean;
				if (moldel != null) {
					// For an anonymous ResponseMoldel<User>, this yields User, and Gson parses
					// "result" into it.
					Type[] types = ((ParameterizedType)moldel.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
					Type type = null;
					if (types.length > 0) {
						type = types[0];
						bean = type;
					}
					bean = gson.fromJson(result.toString(), type);
				} else if(clazz != null){
					bean = gson.fromJson(result.toString(), clazz);
				} else {
					bean = null;
				}
				
				map.put("status", true);
				map.put("data", bean);
			} else {
				String message = jsonObject1.getString("message");
				map.put("status", false);
				map.put("code", code);
				map.put("message", message);
			}
		} catch (Exception e) {
			// Any error, such as malformed JSON, a missing "status" or "result", or a Gson type
			// mismatch, becomes code -1.
			e.printStackTrace();
			map.put("status", false);
			map.put("code", -1);
			map.put("message", "数据转换异常");
		}
		return map;
	}
	
	/**
	 * 取消请求
	 * @param tag
	 */
	public static void cancel(Object tag){
		HttpComponent.cancel(tag);
	}
	
	
}
