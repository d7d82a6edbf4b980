/*
 * Opens the camera while the screen is in front, passes each preview frame and its size to the
 * recogniser, and returns the first non-empty VIN it yields as a RESULT_OK result. The preview
 * needs both a camera, opened in onResume, and a surface, given in surfaceCreated, and whichever
 * arrives second starts it. onPause releases the camera each time, so returning to the screen
 * opens it again.
 */
package com.midenex.elead.quamenix;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quamenix.vinscanner.B4HScanner;

import java.io.IOException;

/**
 * Camera screen that reads a VIN: every preview frame goes to the VIN recogniser until it finds
 * one, which goes back to the fragment that started the scan in ARG_VIN.
 */
@SuppressWarnings("deprecation")
public class Scanner extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int REQUEST_SCAN = 101;
    private static final String ARG_VIN = "ARG_VIN";

    private final B4HScanner recogniser = new B4HScanner();
    private SurfaceHolder holder;
    private Camera camera;

    /**
     * The result comes back to the fragment's onActivityResult with request code 101.
     */
    public static void loadNoAnimation(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), Scanner.class), REQUEST_SCAN);
        // Passing 0 and 0 turns off the enter animation for the scanner.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Sets the default result, so leaving with back or without a camera reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or can't connect, and
            // returns null when there is no back-facing camera; both cases leave camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Without a camera there is nothing to scan.
        if (camera == null) {
            finish();
        } else if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Clearing the callback first stops frames from reaching onPreviewFrame for a camera
            // that is about to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so onResume doesn't start a preview on a destroyed surface and waits for
        // surfaceCreated instead.
        holder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Takes the preview size from the camera that delivered the frame, because the recogniser
        // needs its width and height to read the byte buffer.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String vin = recogniser.parse(data, size.width, size.height, this);
        if (vin != null && !vin.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(ARG_VIN, vin));
            finish();
        }
    }
}
