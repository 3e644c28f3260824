// Stand-in for RxPermissions 0.9 (RxJava 1). No permission dialog is shown: each answer is whether Android
// holds the permission for the app now (ContextCompat.checkSelfPermission; under Robolectric the host grants
// them, e.g. shadowOf(app).grantPermissions(...)), emitted at once.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One item: true when every permission is held. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted);
    }

    /** One item per permission, then completion. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.from(permissions).map(name -> {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            return new Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name));
        });
    }
}
