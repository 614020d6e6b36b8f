/*
 * Stores an avatar top-margin integer as text through BasePreferences and reads it back as an int.
 */
package com.lorbera.micro.lesson;

import com.lorbera.framework.BasePreferences;

public class MicroPreferences extends BasePreferences {
    private static int representativeAvatarMarginTop;

    public static int getRepresentativeAvatarMarginTop(){
        String text = get("repersentative_avatar_margin_top", String.class);
        // Stored text that is missing, empty or not a number all return -1, so callers can treat
        // -1 as unset.
        if (text == null || text.equals("")) {
            return -1;
        }
        try {
            int intValue = Integer.parseInt(text);
            return intValue;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void setRepresentativeAvatarMarginTop(int params){
        set("repersentative_avatar_margin_top", params + "");
    }
}
