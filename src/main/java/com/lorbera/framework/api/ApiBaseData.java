/*
 * Builds the base-data endpoint from the configured server host and posts a single typeCode lookup
 * to it, passing the resulting list to the caller's ResponseMoldel.
 */
package com.lorbera.framework.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.model.BaseDataModel;
import com.lorbera.framework.net.RequestEntityBuilder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础数据接口
 */
public class ApiBaseData {

    public static String getBaseDataUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/basedata";
    }

    /**
     * 根据类型获取基础数据
     */
    public static void getBasedataByTypeCode(Context context, String typeCode, ApiBase.ResponseMoldel<List<BaseDataModel>> responseMoldel) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeCode", typeCode);

        Map<String, Object> request = RequestEntityBuilder2.build(params);
        // The endpoint is the base URL plus /getBasedataByTypeCode, and the typeCode map is packed
        // by RequestEntityBuilder2 before ApiBase2 posts it.
        ApiBase2.post(context, getBaseDataUrl() + "/getBasedataByTypeCode", request, responseMoldel);
    }

}
