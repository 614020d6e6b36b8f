/*
 * Uploads a local file in two chained asynchronous steps through ApiOther. It first requests an
 * AliyunOssAuthModel, and only on success sends that model with a File built from absoluteFilePath
 * to ApiOther.uploadFile. The upload's string result goes to responseModel. If either step fails,
 * its status code and description are forwarded instead, so a failed authorization means no upload
 * is attempted.
 */
package com.lorbera.framework.utils;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.model.AliyunOssAuthModel;

import java.io.File;

public class FileUploadUtil {
    public static void uploadFile(final Context context, final String absoluteFilePath, final ApiBase.ResponseMoldel<String> responseModel) {
        ApiOther.getAliyunOSSAuthorization(context, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel data) {
                ApiOther.uploadFile(data, new File(absoluteFilePath), new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onSuccess(String datas) {
                        responseModel.onSuccess(datas);
                    }

                    @Override
                    public void onFailure(int statusCode, String description) {
                        responseModel.onFailure(statusCode, description);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String description) {
                responseModel.onFailure(statusCode, description);
            }
        });
    }
}
