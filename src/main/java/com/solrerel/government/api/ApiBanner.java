/*
 * Fetches the app's banner list. getAppBannerList puts the caller's type into a parameter map and
 * passes it through RequestEntityBuilder2.build. It then posts the returned map to the banner base
 * path plus "/getAppBannerList", with the response typed as a list of BannerModel.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.model.BannerModel;
import com.lorbera.framework.net.RequestEntityBuilder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiBanner {

    public static String getBannerUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/banner";
    }

    /**
     * type is sent as-is with no range check, and the map returned by build replaces the original
     * before posting.
     */
    public static void getAppBannerList(Context context,int type, ApiBase.ResponseMoldel<List<BannerModel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getBannerUrl() + "/getAppBannerList", params, response);
    }


}
