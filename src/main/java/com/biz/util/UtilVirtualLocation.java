/*
 * Reports three device conditions as booleans, each from a separate query: more than one installed
 * package carrying this app's name, a mock-location setting or mock permission, and USB debugging
 * being switched on. The methods share no state and can be called in any order, each needing only
 * a Context.
 */
package com.biz.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class UtilVirtualLocation {

    public static boolean isAppMoreOpen(Context context) {
        int querySum = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packagename = context.getPackageName();
            // With flags 0 the list holds one entry per installed package, so this app normally
            // counts once; only a count above one gives true, and any exception during the query
            // gives false.
            List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packinfo : pinfos) {
                if (packinfo.packageName.equals(packagename)) {
                    querySum += 1;
                }
            }
            if (querySum > 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUseVirtualLocation(Context context) {
        // On API level 22 and below the secure setting is read directly, with 0 when it is absent;
        // any non-zero value returns true, otherwise control falls through to the final false.
        if (Build.VERSION.SDK_INT <= 22) {
            if (0 != Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0))
                return true;
        } else {
            // Registering a test provider only succeeds when this app is allowed to mock locations
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                LocationProvider lp = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                if (lp != null) {
                    locationManager.addTestProvider(lp.getName(), lp.requiresNetwork(),
                            lp.requiresSatellite(),
                            lp.requiresCell(), lp.hasMonetaryCost(),
                            lp.supportsAltitude(), lp.supportsSpeed(),
                            lp.supportsBearing(), lp.getPowerRequirement(),
                            lp.getAccuracy());
                } else {
                    // Without a real GPS provider to copy, a test provider is registered under the
                    // GPS name with fixed capability values.
                    locationManager.addTestProvider(LocationManager.GPS_PROVIDER, true, true, false,
                            false, true, true, true, 3, 1);
                }
                // Enabling the test provider and setting its status both run before it is removed,
                // so a refusal at either step also lands in the catch blocks.
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER,
                        LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                // Reaching this point means registration succeeded; the test GPS provider is
                // removed again. Only SecurityException yields false; an already registered
                // test provider yields true; other exceptions propagate.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
                return true;
            } catch (SecurityException e) {
                return false;
            } catch (IllegalArgumentException e) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOpenAdb(Context context) {
        // A missing setting reads as 0, so the result is false unless the setting holds a positive
        // value.
        boolean adbEnabled = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) > 0;
        return adbEnabled;
    }
}
