// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding by android.location.Geocoder.
// getGeocoder(context) is the one Geocoder all AMap stand-ins ask (one per application), so the host can
// set its answers (Robolectric: shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(...)).
// The answer comes on the main thread: rCode 1000 with the address ("" fields when the Geocoder knows
// none), or a null result with rCode 1804 when the Geocoder fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    /** The first address Android knows at the point, as one line, or null. */
    public static String addressLine(Address a) {
        if (a == null) {
            return null;
        }
        if (a.getMaxAddressLineIndex() >= 0) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            RegeocodeResult result = null;
            int code = 1000;
            try {
                List<Address> list = getGeocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                Address a = list == null || list.isEmpty() ? null : list.get(0);
                String line = addressLine(a);
                String city = a == null ? null : a.getLocality();
                result = new RegeocodeResult(new RegeocodeAddress(line == null ? "" : line, city == null ? "" : city));
            } catch (Exception e) {
                code = 1804;
            }
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
