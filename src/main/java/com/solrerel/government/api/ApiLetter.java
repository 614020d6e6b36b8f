/*
 * Talks to the mailbox endpoints: page lists letters a page at a time, info loads one letter by
 * id, and LetterReturn sends a reply text for a letter. Each method builds a parameter map and
 * swaps it for the map RequestEntityBuilder2.build returns. It then posts that map to getLetterUrl
 * plus the endpoint name with the caller's context and callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.LetterDetailMoudel;
import com.solrerel.government.model.LetterResultMoudel;

import java.util.HashMap;
import java.util.Map;

public class ApiLetter {

    public static String getLetterUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/mailbox";
    }

    /**
     * Paging uses the key "rows" for page size, not "count" as ApiPunish and ApiPickup do.
     */
    public static void page(Context context, int page, int rows, ApiBase.ResponseMoldel<LetterResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getLetterUrl() + "/page", params, response);
    }

    public static void info(Context context, int id, ApiBase.ResponseMoldel<LetterDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getLetterUrl() + "/info", params, response);
    }

    /**
     * Posts to "/return", and the response is typed as LetterDetailMoudel, the same model info
     * uses.
     */
    public static void LetterReturn(Context context, int id, String content, ApiBase.ResponseMoldel<LetterDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getLetterUrl() + "/return", params, response);
    }

}
