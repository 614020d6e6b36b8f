package com.lorbera.framework.runtimepermissions;

/**
 * 运行时权限申请的结果，交给 PermissionsManager.requestPermissionsIfNecessaryForResult
 */
public abstract class PermissionsResultAction {

    /**
     * 申请的权限全部被允许
     */
    public abstract void onGranted();

    /**
     * 有权限被拒绝；只回调第一个被拒绝的权限，之后这次申请结束
     */
    public abstract void onDenied(String permission);
}
