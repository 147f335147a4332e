// Stand-in for the Baidu map SDK's MapView: no map tiles; it draws the markers and the own location
// of its BaiduMap around the current centre on a plain background. Children: 0 the drawing
// surface, 1 the zoom buttons, 2 the scale label.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private BaiduMap map;
    private View surface;
    private ZoomControls zoomControls;
    private TextView scaleLabel;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        map = new BaiduMap(new Runnable() {
            @Override
            public void run() {
                scaleLabel.setText("级别 " + Math.round(map.getMapStatus().zoom));
                surface.invalidate();
            }
        });
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        scaleLabel = new TextView(context);
        scaleLabel.setTextColor(Color.DKGRAY);
        scaleLabel.setText("级别 " + Math.round(map.getMapStatus().zoom));
        addView(scaleLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The label shows the rounded zoom level as 级别 N. The SDK's scale control draws a distance
     * scale bar instead.
     */
    public void showScaleControl(boolean show) {
        scaleLabel.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * This only clears the resume flag, and the view can still be drawn afterwards. The SDK's
     * onDestroy releases the map and its resources.
     */
    public void onDestroy() {
        resumed = false;
    }

    /** Whether onResume was called after the last onPause. */
    public boolean isResumed() {
        return resumed;
    }

    /** Draws the overlays with a Web Mercator projection around the map centre. */
    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
            MapStatus status = map.getMapStatus();
            if (status.target == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    float[] p = toScreen(marker.getPosition(), status);
                    Drawable icon = loadIcon(marker.getIcon());
                    if (icon != null) {
                        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
                        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
                        icon.setBounds((int) p[0] - w / 2, (int) p[1] - h, (int) p[0] + w / 2, (int) p[1]);
                        icon.draw(canvas);
                    } else {
                        paint.setColor(Color.RED);
                        canvas.drawCircle(p[0], p[1], 6 * density, paint);
                    }
                }
            }
            MyLocationData me = map.getLocationData();
            if (map.isMyLocationEnabled() && me != null) {
                float[] p = toScreen(new LatLng(me.latitude, me.longitude), status);
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(p[0], p[1], 7 * density, paint);
            }
        }

        private Drawable loadIcon(BitmapDescriptor descriptor) {
            if (descriptor == null) {
                return null;
            }
            try {
                return getResources().getDrawable(descriptor.getResourceId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        private float[] toScreen(LatLng point, MapStatus status) {
            double scale = 256 * Math.pow(2, status.zoom) * getResources().getDisplayMetrics().density;
            double dx = (mercatorX(point) - mercatorX(status.target)) * scale;
            double dy = (mercatorY(point) - mercatorY(status.target)) * scale;
            return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 - dy)};
        }

        private double mercatorX(LatLng p) {
            return p.longitude / 360.0;
        }

        private double mercatorY(LatLng p) {
            double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
            return Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
        }
    }
}
