package com.lorbera.framework.net;

/**
 * 描述：http反馈接收对象
 */
public abstract class HttpResponseHandler {
	/** http网络错误返回 */
	public final static int STATUS_CODE_NETWORK_ERROR = -1;
    /** 请求取消 */
    public final static int STATUS_CODE_CANCELED = -2;

	/**
	 * 调用成功
	 * @param result 返回结果集合的JSON格式字符串
	 */
	public abstract void onSuccess(String result);

	/**
	 * 调用失败
	 * @param statusCode http状态码或自定义状态码
	 */
	public abstract void onFailure(int statusCode);
}
