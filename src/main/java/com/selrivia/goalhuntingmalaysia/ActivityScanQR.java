/*
 * Scans a single QR code with the back camera and hands its text back to the caller. onCreate
 * reads the game point ID, name and expected QR value from the intent and shows the name. It then
 * either starts scanning at once or waits for the camera permission result. startScanning builds a
 * QR-only detector and a camera source, starts the camera only once the preview surface exists,
 * and loops a scan-line animation. The first frame with a code hides the preview, stops the camera
 * and returns RESULT_OK with the point ID, the expected value and the scanned value, without
 * comparing them; onDestroy releases the camera and the detector.
 */
package com.selrivia.goalhuntingmalaysia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.Objects;

public class ActivityScanQR extends AppCompatActivity {
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult starts the camera
     * only when it sees this code.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private SurfaceView cameraView;
    private TextView code_info;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Filled from the launching intent in onCreate; the point ID and the expected QR value go back
     * unchanged in the result, while the name is only displayed.
     */
    String TeamGamePointID,GamePointName,strGamePointQRCode;
    String strLogCode="OCWO-QR-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);

        Intent intent=getIntent();
        // requireNonNull throws NullPointerException when the intent carries no extras bundle at
        // all; a missing key inside the bundle just leaves the field null.
        TeamGamePointID= Objects.requireNonNull(intent.getExtras()).getString("TeamGamePointID");
        GamePointName=Objects.requireNonNull(intent.getExtras()).getString("GamePointName");
        strGamePointQRCode=Objects.requireNonNull(intent.getExtras()).getString("strGamePointQRCode");

        // Must run before the permission step, because it assigns cameraView and code_info, which
        // startScanning and its callbacks use.
        func_SetOnClickListener();

        requestPermissionForCamera();
    }

    /**************************************************
     * Description : Set Toolbar Back Button Function.
     **************************************************/
    @SuppressLint("SetTextI18n")
    void func_SetOnClickListener() {
        try {
            ((TextView) findViewById(R.id.txt_QR_GamePointName)).setText(GamePointName);
            cameraView = findViewById(R.id.camera_view);
            // code_info is kept only as a view through which work is posted onto the main thread
            // from the detector callback.
            code_info = findViewById(R.id.code_info);

            findViewById(R.id.img_toolbar_phone).setVisibility(View.GONE);
            /* Back Button */
            findViewById(R.id.img_toolbar_back).setOnClickListener(view ->
                    onBackPressed()
            );
        } catch (Exception e) {
            Log.e(strLogCode + "func_SetOnClickListener", e.toString());
        }
    }

    /*******************************************
     * Required Camera Permission at Runtime
     *******************************************/
    private void requestPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(ActivityScanQR.this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // When permission is not yet granted, scanning starts from onRequestPermissionsResult
            // once the user grants it. Below API 23 no request is made at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Show the permission request
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else {
            startCameraSource();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the prompt is interrupted, so the length is checked
        // first; only index 0 matters because only CAMERA was requested, and a denial starts
        // nothing.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        }
    }

    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // Without usable Play services the library's error dialog is shown and scanning never
        // starts on this path.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        } else {
            startScanning();
        }
    }

    @SuppressLint("InlinedApi")
    private void startScanning() {
        // Restricting formats to QR keeps other barcode types from ending the scan.
        barcodeDetector = new BarcodeDetector.Builder(ActivityScanQR.this).setBarcodeFormats(Barcode.QR_CODE).build();
        // Preview size 1600 x 1024 at 15 fps is requested, with autofocus, from the back camera;
        // the source is built here but not started.
        cameraSource = new CameraSource.Builder(ActivityScanQR.this, barcodeDetector)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .build();

        // The camera can only draw once the surface exists, so starting and stopping follow the
        // surface lifecycle instead of happening in this method.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Permission is checked again right before start because CameraSource.start
                    // needs CAMERA; if it is missing the preview simply stays blank.
                    if (ActivityCompat.checkSelfPermission(ActivityScanQR.this,
                            Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException e) {
                    Log.e("CAMERA SOURCE", e.toString());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // stop frees the camera but keeps the source, so a later surfaceCreated can start
                // it again; onDestroy does the final release.
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // The detector calls this off the main thread, which is why the view work below is
                // posted through code_info.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no code are ignored and scanning continues.
                if (barcodes.size() != 0) {
                    code_info.post(new Runnable() {
                        @Override
                        public void run() {

                            cameraView.setVisibility(View.GONE);

                            cameraSource.stop();

                            Intent intent_Return = new Intent();
                            intent_Return.putExtra("TeamGamePointID", TeamGamePointID);
                            intent_Return.putExtra("strGamePointQRCode", strGamePointQRCode);
                            // valueAt(0) takes one entry when several codes are in view; with two
                            // codes in frame, only one is returned.
                            intent_Return.putExtra("strQRCode", barcodes.valueAt(0).displayValue);
                            // The extras go to whichever activity started this one for a result.
                            setResult(Activity.RESULT_OK, intent_Return);
                            finish();
                        }
                    });
                }
            }
        });

        // The scan line starts only after scanning is set up, so a screen without camera
        // permission shows it still.
        setAnimation();
    }

    /*********************************
     * RedLine barcode scan animation
     *********************************/
    private void setAnimation() {
        final View line = findViewById(R.id.line);

        final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // onAnimationEnd restarts the same animation on the line, so the sweep repeats for as long
        // as the screen lives.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        line.startAnimation(anim);
    }

    @Override
    protected void onDestroy() {
        // Don't forget to release
        if (cameraSource != null) {
            // Releasing frees the camera and the detector's resources; the fields are nulled so
            // later null checks, such as the one in surfaceDestroyed, skip them.
            cameraSource.release();
            cameraSource = null;
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        if (cameraView != null)
            cameraView = null;
        super.onDestroy();
    }
}
