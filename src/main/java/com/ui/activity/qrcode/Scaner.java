/*
 * Runs a camera barcode scan and returns the decoded text to the caller as the activity result.
 * The result handler is attached to the scanner view in initView and again on every onResume.
 * onResume then starts the camera and onPause stops it, so the camera runs only while this screen
 * is in front. A non-empty decode ends the activity with RESULT_OK; an empty one resumes the
 * preview so scanning goes on.
 */
package com.ui.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.Result;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class Scaner extends BaseActivity implements View.OnClickListener {
    private static final int SCAN_REQUEST_CODE = 666;
    /**
     * Defaults to 1 and is replaced by the int extra "op" when the launching intent carries one.
     */
    int operation = 1;
    private ZXingScannerView scannerView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture1);
        scannerView = (ZXingScannerView) findViewById(R.id.scannerView);
        scannerView.setResultHandler(resultHandler);

        findViewById(R.id.capture_light_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });

        if (getIntent().hasExtra("op"))
            operation = getIntent().getExtras().getInt("op");
        findViewById(org.cj.R.id.left).setOnClickListener(this);
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is attached again before the camera starts, so every resume scans with it.
        scannerView.setResultHandler(resultHandler);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }


    /**
     * Flash state lives only in this field and starts off; each toggle flips it and pushes the new
     * value to the scanner view.
     */
    private boolean flashOn;

    private void toggleFlash() {
        flashOn = !flashOn;
        scannerView.setFlash(flashOn);
    }

    private ZXingScannerView.ResultHandler resultHandler = new ZXingScannerView.ResultHandler() {

        @Override
        public void handleResult(Result result) {
            if (!TextUtils.isEmpty(result.getText())) {
                // The text is stored under Scaner's simple class name as the extra key, which is
                // the key ZsKhActivity reads in onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra(Scaner.class.getSimpleName(), result.getText()));
                finish();
            } else {
                // 内容为空时继续扫描
                scannerView.resumeCameraPreview(resultHandler);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.cj.R.id.left:
                finish();
                break;
        }
    }
}
