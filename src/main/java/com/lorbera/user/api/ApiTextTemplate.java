/*
 * Fetches the app text template with a single parameterless post whose reply is parsed into
 * AppTextTemplateModel.
 */
package com.lorbera.user.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.AppTextTemplateModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台文本模板
 */

public class ApiTextTemplate {

    /**
     * 获取App文本模板
     */
    public static void getTemplateData(Context context, final ApiBase.ResponseMoldel<AppTextTemplateModel> responseModel) {
        Map<String, String> params = new HashMap<String, String>();
        Map map = RequestEntityBuilder2.build(params);
        // The URL is built inline from HOST_SERVER rather than through a base-URL getter like the
        // other API classes use.
        String url = BaseRequestConst.HOST_SERVER + "/sx/government/platformTextTemplate/getAppTextTemplate";
        ApiBase2.post(context, url, map, responseModel);
    }

}
