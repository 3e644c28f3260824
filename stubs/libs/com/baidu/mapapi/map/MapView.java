// Stand-in for the Baidu map SDK's MapView: no tiles; it draws its BaiduMap's polygon overlays and the own
// location in Web Mercator at the map's zoom, centred on the own location (else on the first overlay).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(245, 243, 240));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** There is no render thread to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private double worldX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LatLng center = null;
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            center = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
        } else {
            for (Overlay o : map.overlays) {
                if (o.options instanceof PolygonOptions && !((PolygonOptions) o.options).points.isEmpty()) {
                    center = ((PolygonOptions) o.options).points.get(0);
                    break;
                }
            }
        }
        if (center == null) {
            return;
        }
        double scale = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double cx = worldX(center.longitude), cy = worldY(center.latitude);
        for (Overlay o : map.overlays) {
            if (!(o.options instanceof PolygonOptions)) {
                continue;
            }
            PolygonOptions p = (PolygonOptions) o.options;
            Path path = new Path();
            for (int i = 0; i < p.points.size(); i++) {
                LatLng ll = p.points.get(i);
                float x = (float) (getWidth() / 2.0 + (worldX(ll.longitude) - cx) * scale);
                float y = (float) (getHeight() / 2.0 + (worldY(ll.latitude) - cy) * scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(p.fillColor);
            canvas.drawPath(path, paint);
            if (p.stroke != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(p.stroke.strokeWidth);
                paint.setColor(p.stroke.color);
                canvas.drawPath(path, paint);
            }
        }
        // The own location is a fixed blue dot with an optional heading line. Accuracy,
        // locationMode and customMarker are ignored, whereas the Baidu SDK draws an accuracy
        // circle and uses a custom marker when one is given.
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            float r = 8 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
            MyLocationConfiguration conf = map.myLocationConfiguration;
            if (conf != null && conf.enableDirection) {
                double a = Math.toRadians(map.myLocationData.direction);
                paint.setStrokeWidth(r / 3);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f,
                        getWidth() / 2f + (float) Math.sin(a) * r * 2, getHeight() / 2f - (float) Math.cos(a) * r * 2, paint);
            }
        }
    }
}
