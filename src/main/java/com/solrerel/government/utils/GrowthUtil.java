/*
 * Checks whether a measured temperature, height or weight lies inside fixed plausible ranges. It
 * also supplies the display name and unit for each measurement type. In every method, the int type
 * codes 1, 2 and 3 select temperature, height and weight.
 */
package com.solrerel.government.utils;

/**
 * 体温，身高，体重合法性检验工具类
 */

public class GrowthUtil {
    //合理的体温最小值
    private static float MIN_TEMPERATURE = 30.0f;
    //合理的体温最大值
    private static float MAX_TEMPERATURE = 50.0f;
    //合理的身高最小值
    private static float MIN_HEIGHT = 10.0f;
    //合理的身高最大值
    private static float MAX_HEIGHT = 200.0f;
    //合理的体重最小值
    private static float MIN_WEIGHT = 5.0f;
    //合理的体重最大值
    private static float MAX_WEIGHT = 60.0f;

    /**
     * These codes match the literal case labels that the switches below test.
     */
    public static final int TYPE_HEAT = 1;
    public static final int TYPE_HEIGHT = 2;
    public static final int TYPE_WEIGHT = 3;

    /*
     *  判断体温是否在合理范围之内
     *  @return ture 合理 false 不合理
     * */
    public static boolean isNormalTemperature(float temperature) {
        // Both bounds are exclusive, so 30.0 is rejected while 30.1 passes; the height and weight
        // checks work the same way.
        return temperature > MIN_TEMPERATURE && temperature < MAX_TEMPERATURE;
    }

    /*
     *  判断身高是否在合理范围之内
     *  @return ture 合理 false 不合理
     * */
    public static boolean isNormalHeight(float height) {
        return height > MIN_HEIGHT && height < MAX_HEIGHT;
    }

    /*
     *  判断体重是否在合理范围之内
     *  @return ture 合理 false 不合理
     * */
    public static boolean isNormalWeight(float weight) {
        return weight > MIN_WEIGHT && weight < MAX_WEIGHT;
    }


    /**
     * 判断体温、身高、体重数据的合法性
     *
     * @param type        数据类型
     * @param temperature 为null或0时返回true
     * @return 返回false表示不合法的数据
     */
    public static boolean isNormalArguments(int type, Float temperature) {
        // A null or zero reading counts as not entered and passes. The Float is unboxed for the
        // zero test only after the null check.
        if (temperature == null || temperature == 0) return true;
        switch (type) {
            case 1:
                return isNormalTemperature(temperature);
            case 2:
                return isNormalHeight(temperature);
            case 3:
                return isNormalWeight(temperature);
            default:
                // An unknown type rejects any non-zero reading.
                return false;
        }
    }

    public static String getTypeName(int type) {
        String typeStr;
        switch (type) {
            case 1:
                typeStr = "体温";
                break;
            case 2:
                typeStr = "身高";
                break;
            // Type 3 and every unknown code fall through to the weight name here, and to kg in
            // getTypeUnit.
            default:
                typeStr = "体重";
        }
        return typeStr;
    }

    public static String getTypeUnit(int type) {
        String typeStr;
        switch (type) {
            case 1:
                typeStr = "\u00b0C";
                break;
            case 2:
                typeStr = "cm";
                break;
            default:
                typeStr = "kg";
        }
        return typeStr;
    }
}
