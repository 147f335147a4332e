// Stand-in for the TakePhoto library's PermissionManager: the runtime permissions a pick needs
// (CAMERA for the camera, storage before Android 10), counted only when the manifest declares them.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    public static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        /** The call needs permissions and all are granted. */
        GRANTED,
        /** Permissions were requested from the user; the call is not made. */
        WAIT,
        /** The call needs no permission. */
        NOT_NEED,
        /** The user refused a permission that the call needs. */
        DENIED
    }

    /** Requests the missing permissions (and answers WAIT) when a pick lacks one. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        if (!name.startsWith("onPick")) {
            return TPermissionType.NOT_NEED;
        }
        List<String> needed = new ArrayList<>();
        if (name.startsWith("onPickFromCapture")) {
            needed.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < 29) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Activity activity = contextWrap.getActivity();
        List<String> declared = declaredPermissions(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (declared.contains(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** The answer to checkPermission's request: GRANTED when all were given, else DENIED. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** Makes the call that waited for the permissions once they are granted; a refusal fails it. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (TPermissionType.GRANTED.equals(type) && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (ReflectiveOperationException e) {
                listener.takeFail(TResult.of(null), "无法打开相机或相册");
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(TResult.of(null), "没有获取到权限");
        }
    }

    private static List<String> declaredPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // treated as declaring nothing
        }
        return new ArrayList<>();
    }
}
