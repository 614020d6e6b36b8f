/*
 * Static accessors over the shared preferences from BasePreferences. The guide flag is written
 * through an editor, while the pending watch record is stored, read and removed by the base
 * helpers under one key.
 */
package com.solrerel.government;

import android.content.SharedPreferences;

import com.lorbera.framework.BasePreferences;
import com.solrerel.government.model.LookmeVideoPlayedModel;

/**
 * 应用自己的本地缓存：引导页是否还要显示；还没有上传的看我观看时长
 */
public class AppPreferences extends BasePreferences {

    /**
     * 引导页是否还要显示
     */
    public static void setGuideShow(boolean show) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("guide_show", show);
        submit(editor);
    }

    /**
     * 保存一次直播观看（时长等），上传成功后由 removeLiveTimeData 删除
     */
    public static void setLiveTimeData(LookmeVideoPlayedModel model) {
        set("live_time_data", model);
    }

    /**
     * @return 没有保存过时为 null
     */
    public static LookmeVideoPlayedModel getLiveTimeDataAsModel() {
        // Only one record is kept; a later setLiveTimeData overwrites the one read here.
        return get("live_time_data", LookmeVideoPlayedModel.class);
    }

    public static void removeLiveTimeData() {
        remove("live_time_data");
    }
}
