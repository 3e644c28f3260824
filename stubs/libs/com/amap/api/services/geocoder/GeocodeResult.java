// Stand-in for the AMap search SDK's GeocodeResult (forward geocoding; the app asks for none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
