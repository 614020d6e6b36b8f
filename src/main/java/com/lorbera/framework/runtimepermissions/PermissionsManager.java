/*
 * Requests runtime permissions through a process-wide singleton that remembers which callbacks are
 * still waiting. A request first filters out the permissions already granted; if none are left it
 * calls onGranted at once, otherwise it stores the action with the missing set and asks the
 * system. notifyPermissionsChange later shrinks each pending set and ends the request with
 * onDenied or onGranted. All public methods synchronize on the instance.
 */
package com.lorbera.framework.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限：缺少的权限向系统申请，并记下等待结果的 PermissionsResultAction。
 * 申请权限的 Activity 要在 onRequestPermissionsResult 里调用 notifyPermissionsChange，否则等待的回调不会触发
 */
public class PermissionsManager {

    /**
     * Every request uses this one code; results are matched to pending requests by permission
     * name, and notifyPermissionsChange never checks the code.
     */
    private static final int REQUEST_CODE = 0x5e;

    private static PermissionsManager mInstance;

    /**
     * 还在等待结果的申请，每个申请记着它还没有得到结果的权限
     */
    private final List<PendingRequest> pendingRequests = new ArrayList<>();

    private static class PendingRequest {
        final PermissionsResultAction action;
        final Set<String> waiting;

        PendingRequest(PermissionsResultAction action, Set<String> waiting) {
            this.action = action;
            this.waiting = waiting;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * 所有权限都已允许时立刻回调 onGranted；否则向系统申请缺少的权限，结果由 notifyPermissionsChange 交给 action
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        // A HashSet collapses duplicate names, so a permission listed twice is requested and
        // waited on only once.
        Set<String> missing = new HashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // With a null action nothing is recorded, but the system dialog is still shown.
        if (action != null) {
            pendingRequests.add(new PendingRequest(action, missing));
        }
        // Only the missing subset goes to the system, and those are the names the pending request
        // waits on.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 是否全部权限都已允许
     */
    public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把系统返回的权限结果交给等待中的申请：某个申请的权限全部允许时回调 onGranted，
     * 有一个被拒绝时回调 onDenied(该权限)；回调过的申请不再等待
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        // The shorter array bounds the loop, so mismatched arrays are read only as far as both
        // reach.
        int size = Math.min(permissions.length, results.length);
        // Callbacks run after the bookkeeping, so an action that starts a new request does not
        // disturb the loop.
        List<Runnable> callbacks = new ArrayList<>();
        Iterator<PendingRequest> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            final PendingRequest request = iterator.next();
            String denied = null;
            for (int i = 0; i < size; i++) {
                // Results for permissions this request is not waiting on are skipped, so several
                // requests can share one system answer.
                if (!request.waiting.contains(permissions[i])) {
                    continue;
                }
                // Example: while waiting on CAMERA and RECORD_AUDIO, an answer that grants only
                // CAMERA removes CAMERA and keeps the request pending. If RECORD_AUDIO is denied
                // first, the loop stops there and the request ends anyway.
                if (results[i] == PackageManager.PERMISSION_GRANTED || isIgnored(permissions[i])) {
                    request.waiting.remove(permissions[i]);
                } else {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied != null) {
                iterator.remove();
                final String deniedPermission = denied;
                callbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        request.action.onDenied(deniedPermission);
                    }
                });
            } else if (request.waiting.isEmpty()) {
                iterator.remove();
                callbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        request.action.onGranted();
                    }
                });
            }
        }
        // Callbacks run in the order in which their requests were added.
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    /**
     * An ignored permission returns true before the system check is made.
     */
    private boolean hasPermission(Context context, String permission) {
        return isIgnored(permission)
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Android 11 起 WRITE_EXTERNAL_STORAGE 不再授予（13 起直接拒绝）；应用只写自己的目录和媒体库，
     * 不需要它，所以按已允许处理，否则申请了它的功能永远用不了
     */
    private static boolean isIgnored(String permission) {
        // For any other permission, and on versions before Android 11, this returns false and the
        // normal check applies.
        return Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
