package com.lorbera.framework.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：打包请求实体（表单字段：公共参数 + 业务参数，由 ApiBase2 签名）
 */
public class RequestEntityBuilder2 {

	/**
	 * A shared, unsynchronized static map; a change here affects every request built afterwards.
	 */
	private static Map<String, Object> commonParams = new HashMap<>();  // 公共参数

	/** 添加公共参数
	 * @param subject 参数名
	 * @param object 参数值
	 */
	public static void addCommonParams(String subject, Object object) {
		commonParams.put(subject, object);
	}

	/**
	 * 移除公共参数
	 */
	public static void removeCommonParams(String subject) {
		commonParams.remove(subject);
	}

	/**
	 * 打包请求实体；返回的 map 可以修改（ApiBase2 会加入 sign）
	 * @param params 业务请求具体参数，同名时覆盖公共参数
	 */
	public static Map<String, Object> build(Map<String, ?> params) {
		// Copied, so a caller or the added sign never changes the shared common parameters.
		Map<String, Object> mSends = new HashMap<>(commonParams);
		if (params != null) {
			// Business params go in last and win: common token=a with params token=b sends b.
			mSends.putAll(params);
		}
		return mSends;
	}
}
