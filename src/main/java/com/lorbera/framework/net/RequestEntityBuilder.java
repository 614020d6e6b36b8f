/*
 * Packs an API method name, shared common parameters and per-call parameters into one JSON string,
 * sent as the single form field data. The common parameters live in one static map, so anything
 * added through addCommonParams is copied into every later build until it is removed or cleared.
 */
package com.lorbera.framework.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：打包请求实体
 */
public class RequestEntityBuilder {

	private static Map<String, Object> commonParams = new HashMap<>();  // 公共参数

	/** 添加公共参数
	 * @param subject 封装类型
	 * @param object 封装对象
	 */
	public static void addCommonParams(String subject, Object object){
		commonParams.put(subject, object);
	}

	/**
	 * 移除公共参数
	 * @param subject
	 */
	public static void removeCommonParams(String subject) {
		commonParams.remove(subject);
	}

	/**
	 * 清空公共参数
	 */
	public static void clearCommonParams() {
		commonParams.clear();
	}

	/** 打包请求实体；参数名为data
	 * @param params 业务请求具体参数
	 * @return
	 */
	public static Map<String, Object> build(String method, Map<String, Object> params){
		return build(method, params, -1,-1);
	}

	/**
	 * @param currentPage 当前页数（结合countPerPage）
	 * @param countPerPage 每页显示数量（结合currentPage）
	 */
	public static Map<String, Object> build(String method, Map<String, Object> params,int currentPage, int countPerPage){

		Map<String, Object> mSends = new HashMap<>();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("method", method);

			// Common parameters sit at the top level beside method and are copied after it, so a
			// common key named method replaces the method; params is put last and always wins.
			for(String paramKey : commonParams.keySet()){
				jsonObject.put(paramKey, commonParams.get(paramKey));
			}

			JSONObject pJsonObj = new JSONObject();
			if (params != null) {
				for (String key : params.keySet()) {
					if(params.get(key) != null) {
						// Business values are stored as strings via toString(), while the paging
						// values below stay integers; null values are dropped.
						pJsonObj.put(key, params.get(key).toString());
					}
				}
			}

			// Paging is added only when neither value is -1, which build(method, params) passes;
			// for example 1 and 20 add currentPage 1 and countPerPage 20 inside params.
			if(currentPage != -1 && countPerPage != -1) {
				// 添加分页参数
				pJsonObj.put("currentPage",currentPage);
				pJsonObj.put("countPerPage", countPerPage);
			}

			jsonObject.put("params", pJsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mSends.put("data", jsonObject.toString());
		return mSends;
	}
}
