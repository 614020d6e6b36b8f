/*
 * Fetches an upload authorization for the document/ directory from the server, then uses it to
 * post a file straight to the authorization's host as a multipart form. The caller must run
 * getAliyunOSSAuthorization first and pass the model it returns to uploadFile. On success,
 * uploadFile reports the uploaded file's URL rather than the host's reply.
 */
package com.lorbera.framework.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.net.RequestEntityBuilder2;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 其他接口
 */
public class ApiOther {

    public static String getUserUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/Other";
    }

    /**
     * 获取阿里云的授权信息（带 context）
     */
    public static void getAliyunOSSAuthorization(Context context, ApiBase.ResponseMoldel<AliyunOssAuthModel> muModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("dir", "document/");
        Map<String, Object> request = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getAliyunOSSAuthorization", request, muModel);
    }

    /**
     * 获取阿里云的授权信息
     */
    public static void getAliyunOSSAuthorization(ApiBase.ResponseMoldel<AliyunOssAuthModel> muModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("dir", "document/");
        Map<String, Object> request = RequestEntityBuilder2.build(params);
        ApiBase2.post(getUserUrl() + "/getAliyunOSSAuthorization", request, muModel);
    }

    /**
     * 文件上传
     */
    public static void uploadFile(AliyunOssAuthModel aliyunOssAuthModel, File file, final ApiBase.ResponseMoldel responseModel) {

        final AliyunOssAuthModel.AuthDetail authorization = aliyunOssAuthModel.getAuthorization();
        // The object key is the returned dir, then the current time in milliseconds, then the file
        // name, so repeated uploads of one file get distinct keys; for dir document/ and file
        // a.jpg it reads document/<millis>a.jpg.
        final String key = authorization.getDir() + new Date().getTime() + file.getName();
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("policy", authorization.getPolicy());
        params.put("OSSAccessKeyId", authorization.getAccessid());
        params.put("success_action_status", "200");
        params.put("signature", authorization.getSignature());
        ApiBase2.uploadFile(authorization.getHost(), params, file, new ApiBase.ResponseMoldel() {
            @Override
            public void onFailure(int responseCode, String errorMsg) {
                responseModel.onFailure(responseCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                // The host's response body is dropped; the caller receives host followed directly
                // by key, with no separator added between them.
                responseModel.onSuccess(authorization.getHost() + key);
            }
        });
    }
}
