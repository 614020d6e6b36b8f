/*
 * Covers school punishment records: page lists them filtered by a state value, info loads one by
 * id, and add creates a record. Each builds a parameter map and replaces it with the map
 * RequestEntityBuilder2.build returns. It then posts the map to the schoolPunish base path with
 * the caller's context and a typed callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.PunishDetailMoudel;
import com.solrerel.government.model.PunishResultMoudel;

import java.util.HashMap;
import java.util.Map;

public class ApiPunish {

    public static String getPunishUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/schoolPunish";
    }

    /**
     * state is always sent with page and count, and no value is filtered out or substituted here.
     */
    public static void page(Context context, int page, int count, int state, ApiBase.ResponseMoldel<PunishResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("count", count);
        params.put("state", state);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getPunishUrl() + "/page", params, response);
    }

    public static void info(Context context, int id, ApiBase.ResponseMoldel<PunishDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getPunishUrl() + "/info", params, response);
    }

    /**
     * Every field is sent, including null strings. fine is a primitive double boxed into the map,
     * so a 0.0 fine is still sent. The response is typed as a plain String.
     */
    public static void add(Context context, int schoolId, int type, String title, String content,
                           String imageUrl, String summary, double fine, ApiBase.ResponseMoldel<String> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("type", type);
        params.put("title", title);
        params.put("content", content);
        params.put("imageUrl", imageUrl);
        params.put("summary", summary);
        params.put("fine", fine);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getPunishUrl() + "/add", params, response);
    }



}
