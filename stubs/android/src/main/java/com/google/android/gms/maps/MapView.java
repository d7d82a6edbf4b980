/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: a plain
 * view with no map tiles that draws its markers around the camera's position, and hands a long
 * press on it to the map's long-click listener as the position under the camera.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one GoogleMap: its markers as dots with their titles, placed by the camera's zoom.
 */
public class MapView extends View {

    // Size of the whole world at zoom 0, in dp, as map tiles have.
    private static final int WORLD_DP = 256;

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (map.longClickListener == null) {
                    return false;
                }
                map.longClickListener.onMapLongClick(map.cameraTarget);
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // Nothing to restore: the stand-in keeps no state beyond the map object.
    }

    public void onResume() {
        // Nothing to resume: the stand-in draws only when its map changes.
    }

    public void onPause() {
        // Nothing to pause: the stand-in follows no location and loads no tiles.
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Hands the map to the callback from the main thread's queue, after the caller returns.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        double pxPerDegree = WORLD_DP * density * Math.pow(2, map.cameraZoom) / 360;
        float radius = 8 * density;
        for (MarkerOptions marker : map.markers) {
            LatLng position = marker.getPosition();
            float x = (float) (getWidth() / 2 + (position.longitude - map.cameraTarget.longitude) * pxPerDegree);
            // Latitude is spaced evenly here, unlike the Mercator projection of Google Maps, which
            // stretches it away from the equator.
            float y = (float) (getHeight() / 2 - (position.latitude - map.cameraTarget.latitude) * pxPerDegree);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, radius, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 1.5f * radius, y, paint);
            }
        }
    }
}
