/*
 * Reads and updates a per-type "user white" setting on the parent family-school endpoints. Both
 * methods put a type code into a map, run it through RequestEntityBuilder2.build, post to getUrl
 * plus a fixed path, and report back through the listener.
 */
package com.lorbera.user.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.UserWhiteModel;

import java.util.HashMap;
import java.util.Map;

public class ApiFamilySchool {

    public static String getUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/parent";
    }

    /**
     * The read side sends only the type key, and the reply is parsed into UserWhiteModel.
     */
    public static void getUserWhite(Context context, int type, final ApiBase.ResponseMoldel<UserWhiteModel> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        Map http = RequestEntityBuilder2.build(params);
        String url = getUrl() + "/familySchool/getUserWhite";
        ApiBase2.post(context, url, http, listener);
    }

    /**
     * The write side pairs the same type code with the new state value; the callback data is an
     * untyped Object.
     */
    public static void updateUserWhite(Context context, int type, int state, final ApiBase.ResponseMoldel<Object> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("state", state);
        Map http = RequestEntityBuilder2.build(params);
        String url = getUrl() + "/familySchool/updateUserWhite";
        ApiBase2.post(context, url, http, listener);
    }

}
