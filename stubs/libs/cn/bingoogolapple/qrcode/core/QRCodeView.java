// Stand-in for BGAQRCode's QRCodeView. There is no camera: the "camera picture" is the image file named by
// the system property qrcode.image (read again on each startCamera). startCamera shows it, or calls
// onScanQRCodeOpenCameraError when it can't be read. startSpotAndShowRect then decodes it on the main
// thread: it tells the delegate whether the picture is dark (mean luminance below 60, when that changes)
// and hands decoded text to onScanQRCodeSuccess, once per call. The subclass decodes.
// Under Robolectric the image's pixels are only real with @GraphicsMode(NATIVE).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class QRCodeView extends FrameLayout {

    public static final String IMAGE_PROPERTY = "qrcode.image";

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private Bitmap frame;
    private Boolean dark;

    private final Runnable spot = () -> {
        if (frame == null) {
            return;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        long sum = 0;
        for (int p : pixels) {
            sum += (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
        }
        boolean isDark = pixels.length > 0 && sum / pixels.length < 60;
        if (delegate != null && (dark == null || dark != isDark)) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        String text = decode(pixels, frame.getWidth(), frame.getHeight());
        if (text != null && !text.isEmpty() && delegate != null) {
            delegate.onScanQRCodeSuccess(text);
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The decoded text of the picture, or null. */
    protected abstract String decode(int[] argb, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        String path = System.getProperty(IMAGE_PROPERTY);
        frame = null;
        if (path != null) {
            // a stream, not decodeFile: that needs java.io opened to Robolectric on Java 17
            try (FileInputStream in = new FileInputStream(path)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // no picture: the camera can't open
            }
        }
        preview.setImageBitmap(frame);
        if (frame == null && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        handler.removeCallbacks(spot);
        scanBoxView.setVisibility(View.GONE);
        frame = null;
        preview.setImageBitmap(null);
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(spot);
        handler.post(spot);
    }

    /** The picture has no torch. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
