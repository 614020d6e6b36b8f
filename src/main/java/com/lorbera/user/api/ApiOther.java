/*
 * Obtains OSS upload credentials from the server and uses them to upload a file directly to the
 * storage host. The usual order is to call getAliyunOSSAuthorization first, then pass its
 * AliyunOssAuthModel to uploadFile. uploadFile builds the object key and form fields, posts the
 * file through ApiBase2.uploadFile, and reports the final file URL to the caller.
 * sendSubscribeMessage is a separate post of template-message fields.
 */
package com.lorbera.user.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.AliyunOssAuthModel;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 其它方法
 */
public class ApiOther {
    public static String getUserUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/Other";
    }

    /**
     * 22.获取阿里云的上传凭证
     */
    public static void getAliyunOSSAuthorization(Context context, final ApiBase.ResponseMoldel<AliyunOssAuthModel> listener) {
        // "dir" is fixed to "document/", so both overloads request credentials for that same
        // prefix.
        Map<String, Object> params = new HashMap<>();
        params.put("dir", "document/");
        Map http = RequestEntityBuilder2.build(params);
        String url = getUserUrl() + "/getAliyunOSSAuthorization";
        ApiBase2.post(context, url, http, listener);
    }

    /**
     * This overload has no Context and calls the post overload without one; it sends the same
     * request.
     */
    public static void getAliyunOSSAuthorization(final ApiBase.ResponseMoldel<AliyunOssAuthModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("dir", "document/");
        Map http = RequestEntityBuilder2.build(params);
        String url = getUserUrl() + "/getAliyunOSSAuthorization";
        ApiBase2.post(url, http, listener);
    }

    public static void uploadFile(final AliyunOssAuthModel authModelData, File file, final ApiBase.ResponseMoldel responseModel) {
        // If the model has no authorization, the if-block is skipped and neither callback of
        // responseModel is invoked.
        final AliyunOssAuthModel.AuthDetail authorization = authModelData.getAuthorization();
        if (authorization != null) {
            // The object key is the directory, then the current time in milliseconds, then the
            // file name; for dir "document/", time 12345 and file "a.jpg" it is
            // "document/12345a.jpg".
            final String key = authorization.getDir()+ new Date().getTime() +file.getName();
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            params.put("policy", authorization.getPolicy());
            params.put("OSSAccessKeyId", authorization.getAccessid());
            // OSS form uploads use success_action_status to choose the HTTP status returned on
            // success; here it asks for 200.
            params.put("success_action_status", "200");
            params.put("signature", authorization.getSignature());
            // The inner callback adapts the upload result before passing it on to the caller's
            // responseModel.
            ApiBase2.uploadFile(authorization.getHost(), params, file, new ApiBase.ResponseMoldel() {
                @Override
                public void onFailure(int err, String msg) {
                    // Failures are forwarded unchanged with the same error code and message.
                    responseModel.onFailure(err, msg);
                }

                @Override
                public void onSuccess(Object data) {
                    // On success the upload's own response data is dropped, and the caller
                    // receives the host joined directly with the key, so the earlier example
                    // becomes host + "document/12345a.jpg".
                    responseModel.onSuccess(authorization.getHost() + key);
                }
            });
        }
    }

    /**
     * 发布模板消息
     */
    public static void sendSubscribeMessage(Context context, String touser, String templateId, int scene, String title, String value, String url, final ApiBase.ResponseMoldel<Object> listener) {
        // Each argument is placed under its own key; the parameter url goes under "url", while the
        // endpoint address is kept in httpUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("touser", touser);
        params.put("template_id", templateId);
        params.put("scene", scene);
        params.put("title", title);
        params.put("value", value);
        params.put("url", url);
        params.put("color", "xxx");
        params.put("", "xxx");

        Map http = RequestEntityBuilder2.build(params);
        String httpUrl = getUserUrl() + "/weixinMessage";
        ApiBase2.post(context, httpUrl, http, listener);
    }
}
