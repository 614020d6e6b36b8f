/*
 * Builds the request for the current day's clocking-in record and posts it to the attendance base
 * path with no caller-supplied parameters, delivering the parsed HomeAttendanceModel to the
 * supplied callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.HomeAttendanceModel;

import java.util.HashMap;
import java.util.Map;

public class ApiAttendance {

    public static String getBannerUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/parent/cockingIn";
    }

    /**
     * The empty map still passes through RequestEntityBuilder2.build, and the map it returns is
     * what gets posted.
     */
    public static void getClockingInNowDay(Context context,ApiBase.ResponseMoldel<HomeAttendanceModel> response) {
        Map<String, Object> params = new HashMap<>();
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getBannerUrl() + "/getClockingInNowDay", params, response);
    }


}
