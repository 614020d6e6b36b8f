/*
 * Sends the POST requests for early-warning records: a paged list and a single-record detail. Both
 * calls append a path to the base from getWarnUrl, put their arguments into a map, wrap it with
 * RequestEntityBuilder2.build and pass it to ApiBase2.post with the caller's typed callback. The
 * class holds no state.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.WarnDetailMoudel;
import com.solrerel.government.model.WarnResultMoudel;

import java.util.HashMap;
import java.util.Map;

/**
 * 预警接口类
 */

public class ApiWarn {


    public static String getWarnUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/earlyWarning";
    }

    /**
     * page and rows are boxed into the map unchecked. Zero or negative values are sent as they
     * are, and the server decides how to treat them.
     */
    public static void page(Context context, int page, int rows, ApiBase.ResponseMoldel<WarnResultMoudel> responseMoldel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("rows", rows);
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getWarnUrl()+"/page", requestEntity, responseMoldel);
    }



    /**
     * The int id is sent boxed as an Integer under the key id; there is no range check.
     */
    public static void info(Context context, int id, ApiBase.ResponseMoldel<WarnDetailMoudel> responseMoldel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getWarnUrl()+"/info", requestEntity, responseMoldel);
    }


}
