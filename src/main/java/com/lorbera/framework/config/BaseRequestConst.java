package com.lorbera.framework.config;

/**
 * 服务器地址，由 FrameworkLibManager.init 按所选服务器设置
 */
public class BaseRequestConst {
    // 接口域名
    public static String HOST_SERVER;
    // H5 地址（以 index.html 结尾）
    public static String H5_SERVER;

    /**
     * Both stay null until this runs; string building with them before that produces "null".
     */
    public static void setBaseServerAddress(String hostServer, String h5Server) {
        HOST_SERVER = hostServer;
        H5_SERVER = h5Server;
    }
}
