/*
 * Same request pipeline as ApiBase, but for an envelope {"code":..,"info":..,"result":..} where
 * code 1000 means success. Every post and postSynchronous call first adds a "sign" parameter
 * computed by SignUtil from the other parameters. The overload that takes a Context also passes
 * failure codes to checkCommonErrorCode. That method reports an expired login through
 * FrameworkLibManager's listener, at most once every 3 seconds, guarded by tokenOutWaiting.
 * uploadFile skips signing and envelope parsing and hands the raw body to the callback.
 */
package com.lorbera.framework;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.net.HttpResponseHandler;
import com.lorbera.framework.utils.SignUtil;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求返回的数据中带"code"，"info"
 */
public class ApiBase2 {

	public static String strNetErrorMsg;

	public static Gson gson = new Gson();
	public static String userAgent = "lorbera-android";// user-Agent

	public static Context mContext;

	public static void init(Context context) {
		mContext = context;
		strNetErrorMsg = mContext.getString(R.string.net_error);
	}

	/**
	 * 网络请求内置sign
	 *
	 * @param context
	 * @param url
	 * @param params
	 * @param response
	 */
	public static void post(final Context context, String url,
			Map<String, Object> params, final ApiBase.ResponseMoldel response) {
		// The sign is computed over the map as passed in and then written into that same map, so
		// the caller's map is modified.
		params.put("sign", SignUtil.getSign(params));
		HttpComponent.post(context, url, params, userAgent,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String resultJson) {
						Map<String, Object> resultMap = postSuccess(resultJson,
								response, null);
						boolean b = (boolean) resultMap.get("status");
						if (b) {
							Object object = resultMap.get("data");
							response.onSuccess(object);
						} else {
							int code = (int) resultMap.get("code");
							String message = (String) resultMap.get("message");
							// Runs before the caller's onFailure, so a login-expired prompt is
							// raised before the caller sees the failure; the overload without a
							// Context does not do this check.
							checkCommonErrorCode(context,code);
							response.onFailure(code, message);
						}
					}

					@Override
					public void onFailure(int statusCode) {
						response.onFailure(statusCode, strNetErrorMsg);
					}
				});
	}

	/**
	 * Same as the overload above, but without a Context, so code 1107 triggers no token-out
	 * handling.
	 */
	public static void post(String url, Map<String, Object> params,
			final ApiBase.ResponseMoldel response) {
		params.put("sign", SignUtil.getSign(params));
		HttpComponent.post(url, params, userAgent, new HttpResponseHandler() {
			@Override
			public void onSuccess(String resultJson) {
				Map<String, Object> resultMap = postSuccess(resultJson,
						response, null);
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
				response.onFailure(statusCode, strNetErrorMsg);
			}
		});
	}

	/**
	 * 网络请求（同步）
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T postSynchronous(String url,
			Map<String, Object> params, Type type) {
		// The type parameter accepts any reflected Type, so generic targets such as a
		// parameterized list type can be parsed.
		params.put("sign", SignUtil.getSign(params));
		HttpComponent.SynchronousData data = HttpComponent.postSynchronous(url, params,
				userAgent);
		if (data.isSuccessful()) {
			Map<String, Object> resultMap = postSuccess(data.getResultData(),
					null, type);
			boolean b = (boolean) resultMap.get("status");
			if (b) {
				return (T) resultMap.get("data");
			} else {
				Log.d("net",
						"code:" + resultMap.get("code") + "  message:"
								+ resultMap.get("message"));
			}
		} else {
			Log.d("net", "code:-1" + "  message:" + "网络请求失败");
		}
		return null;
	}
	
	public static void uploadFile(String url, Map<String, Object> params, File file,
			final ApiBase.ResponseMoldel responseMoldel) {
		// Uploads are sent without a sign and without the user agent.
		HttpComponent.upload(url, params, file, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String resultJson) {
				// The raw response string is delivered whatever type argument the callback
				// declares.
				responseMoldel.onSuccess(resultJson);
			}
			
			@Override
			public void onFailure(int statusCode) {
				responseMoldel.onFailure(statusCode, strNetErrorMsg);
			}
		});
	}

	/**
	 * Debounce flag: set when a token-out is reported and cleared 3000 ms later, so repeated 1107
	 * responses in that window are ignored.
	 */
	private static boolean tokenOutWaiting = false;
	private static Map<String, Object> postSuccess(String resultData,
			ApiBase.ResponseMoldel moldel, Type type) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			int code = jsonObject.getInt("code");
			if (code == 1000) {
				Object result = jsonObject.get("result");
				Object bean;
				// A plain string result skips Gson; for "result":"ok" the data is the string "ok".
				if(result instanceof String){
					bean = result;
				} else {
					if (moldel != null) {
						Type[] types = ((ParameterizedType) moldel.getClass()
								.getGenericInterfaces()[0])
								.getActualTypeArguments();
						Type type2 = null;
						if (types.length > 0) {
							type2 = types[0];
						}
						bean = gson
								.fromJson(result.toString(), type2);
					} else if (type != null) {
						bean = gson.fromJson(result.toString(), type);
					} else {
						bean = null;
					}
				}
				
				map.put("status", true);
				map.put("data", bean);
			} else {
				// getString throws if "info" is missing, and that case ends in the catch block as
				// code -1.
				String message = jsonObject.getString("info");
				map.put("status", false);
				map.put("code", code);
				map.put("message", message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map.put("status", false);
			map.put("code", -1);
			map.put("message", "数据转换异常");
		}
		return map;
	}
	
	/**
	 * Only code 1107 is handled; every other code is left to the caller's onFailure.
	 */
	private static void checkCommonErrorCode(Context context,int code){
		if(code == 1107){//登录状态过期
			if(tokenOutWaiting){
				return;
			} else {
				tokenOutWaiting = true;
			}
			FrameworkLibManager.getLibListener().tokenOut(context,"登录状态已过期，请重新登录");
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, or the constructor throws.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tokenOutWaiting = false;
				}
			}, 3000);
		}
	}

}
