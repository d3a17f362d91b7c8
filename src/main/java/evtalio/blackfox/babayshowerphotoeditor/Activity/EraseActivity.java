/*
 * Builds an editable ARGB_8888 copy of the source picture and a paint whose strokes clear pixels
 * instead of colouring them. Each touch event goes to erase, which maps the finger into the copy's
 * pixel grid and clears a stroke from the previous point to this one. Done replaces the static
 * source with the copy and finishes with RESULT_OK.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * Wipes pixels of ImageEditActivity.sourceBitmap to transparent where a finger passes; Done puts
 * the erased copy back there.
 */
public class EraseActivity extends AppCompatActivity {

    private ImageView imageView;
    private Bitmap erasedBitmap;
    private Canvas canvas;
    /**
     * Anti-aliasing gives the cleared stroke soft, partly transparent edges instead of a hard
     * stair-stepped border.
     */
    private Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch point, in bitmap pixels rather than view coordinates.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        // With no density, one unit of the view's image matrix is one pixel of the copy.
        erasedBitmap = ImageEditActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasedBitmap.setDensity(Bitmap.DENSITY_NONE);
        canvas = new Canvas(erasedBitmap);
        // CLEAR sets colour and alpha to zero under the stroke, so the copy needs an alpha
        // channel, which ARGB_8888 gives.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in bitmap pixels, so its size on screen follows the image's scale: 24dp at
        // density 2.0 is 48 bitmap pixels, which shows as 24 screen pixels when the image is drawn
        // at half size.
        erasePaint.setStrokeWidth(DensityUtil.dpToPx(this, 24));

        imageView = (ImageView) findViewById(R.id.eraseImage);
        imageView.setImageBitmap(erasedBitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                // Returning true claims the gesture, so the MOVE and UP events that follow keep
                // reaching erase.
                return true;
            }
        });

        findViewById(R.id.eraseDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEditActivity.sourceBitmap = erasedBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Clears a round-ended stroke from the last touch point to this one. */
    private void erase(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix toBitmap = new Matrix();
        // The image matrix maps bitmap pixels to the view, so its inverse maps a touch back: drawn
        // at scale 0.5 with a 100-pixel top offset, a touch at (50, 150) becomes pixel (100, 100).
        imageView.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);

        // Starting from the touch point itself gives a zero-length line that the round cap turns
        // into a dot, instead of a stroke joined to where the last gesture ended.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        canvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        lastX = point[0];
        lastY = point[1];
        // The bitmap changed in place, so the view must be told to redraw it.
        imageView.invalidate();
    }
}
