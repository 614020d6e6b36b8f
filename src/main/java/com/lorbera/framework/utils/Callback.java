package com.lorbera.framework.utils;

/**
 * 通用异步回调：成功时带一个结果对象，失败时带错误码和错误信息
 */
public abstract class Callback {

    /**
     * @param obj 结果，类型由调用的方法决定
     */
    public abstract void onSuccess(Object obj);

    /**
     * @param errCode 错误码
     * @param errMsg  可以直接提示给用户的错误信息
     */
    public abstract void onFailure(int errCode, String errMsg);
}
