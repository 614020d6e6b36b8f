/*
 * Reads public announcements: page lists them with a page number and rows per page, and info
 * fetches one by id. Both fill a parameter map and replace it with the map
 * RequestEntityBuilder2.build returns. They then post it to the announcement base path with the
 * caller's context and typed callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.NoticeDetailMoudel;
import com.solrerel.government.model.NoticeResultMoudel;

import java.util.HashMap;
import java.util.Map;

public class ApiNotice {

    public static String getNoticeUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/publicAnnouncement";
    }

    /**
     * No range check is made, so zero or negative page and rows values go out as given.
     */
    public static void page(Context context, int page, int rows, ApiBase.ResponseMoldel<NoticeResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getNoticeUrl() + "/page", params, response);
    }

    /**
     * The id is sent as the only caller parameter, and the detail arrives as a NoticeDetailMoudel.
     */
    public static void info(Context context, int id, ApiBase.ResponseMoldel<NoticeDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getNoticeUrl() + "/info", params, response);
    }

}
