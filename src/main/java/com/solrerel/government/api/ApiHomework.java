/*
 * Requests homework grouped by subject. getSubjectHomework posts a type parameter, after
 * RequestEntityBuilder2.build, to the homework base path and receives a list of HomeworkModel.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.HomeworkModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiHomework {

    /**
     * Private, unlike the URL helpers of the sibling API classes, so this base path is only
     * reachable through this class's request method.
     */
    private static String getHomeworkUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/homework";
    }

    public static void getSubjectHomework(Context context,int type, ApiBase.ResponseMoldel<List<HomeworkModel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getHomeworkUrl() + "/getSubjectHomework", params, response);
    }

}
