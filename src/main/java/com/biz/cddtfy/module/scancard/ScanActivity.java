/*
 * Full-screen QR code scanner built on ZXingView. The camera preview and recognition start in
 * onStart, stop in onStop, and the view is released in onDestroy. A decoded result is logged and
 * passed, with the KEY_BOOLEAN flag this activity received (true if absent), to
 * AuthNameResultFragment, while this activity is finished. A flash button toggles the torch, and
 * the brightness callback adds or removes a dark-environment hint in the scan box text.
 */
package com.biz.cddtfy.module.scancard;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.biz.base.activity.BaseLiveDataActivity;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;

public class ScanActivity extends BaseLiveDataActivity implements QRCodeView.Delegate {

    ZXingView mZXingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        mZXingView = findViewById(R.id.v_scan_zxing);
        mZXingView.setDelegate(this);

        // The cancel button simply closes the scanner.
        RxUtil.click(findViewById(R.id.tv_cancel)).subscribe(
                o -> finish()
        );

        RxUtil.click(findViewById(R.id.cb_open_light)).subscribe(
                o -> {
                    // The flash field mirrors the torch state, so the first tap opens it and the
                    // next tap closes it.
                    if (!flash) {
                        flash = true;
                        mZXingView.openFlashlight();
                    } else {
                        flash = false;
                        mZXingView.closeFlashlight();

                    }
                }
        );
    }


    /**
     * Starts false, matching the torch being off when the screen opens.
     */
    boolean flash = false;

    @Override
    protected void onStart() {
        super.onStart();

        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        // Starts decoding and shows the scan frame; results arrive in onScanQRCodeSuccess.
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.print(result);
        // The builder is told to finish this activity as it opens the result screen.
        IntentBuilder.Builder().finish(this).putExtra("KEY_BOOLEAN", getIntent().getBooleanExtra("KEY_BOOLEAN", true)).putExtra("KEY_VALUE", result).startParentActivity(this, AuthNameResultFragment.class);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入此方法也可以做其他操作
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The dark callback may fire repeatedly, so the hint is appended only once.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip text at the start of the hint, dropping the hint and anything after
                // it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }
}
