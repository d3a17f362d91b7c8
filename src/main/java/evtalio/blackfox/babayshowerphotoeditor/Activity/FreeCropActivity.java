package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;
import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * Shows the crop from BitmapHolder.bitmap; the user traces an outline round the subject, and Done
 * hands what lies inside it to ImageEditActivity through BitmapHolder.sourceBitmap.
 */
public class FreeCropActivity extends AppCompatActivity {

    private ImageView imageView;
    private Bitmap cropBitmap;
    private Bitmap tracedBitmap;
    private Canvas tracedCanvas;
    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path outline = new Path();
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        // The same bitmap as BitmapHolder.bitmap, not a copy.
        cropBitmap = BitmapHolder.bitmap;
        // The outline is drawn on a copy, so the crop itself stays clean for the cut. With no
        // density, one unit of the view's image matrix is one pixel of the copy.
        tracedBitmap = cropBitmap.copy(Bitmap.Config.ARGB_8888, true);
        tracedBitmap.setDensity(Bitmap.DENSITY_NONE);
        tracedCanvas = new Canvas(tracedBitmap);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStrokeWidth(DensityUtil.dpToPx(this, 3));

        imageView = (ImageView) findViewById(R.id.freeCropImage);
        imageView.setImageBitmap(tracedBitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                trace(event);
                return true;
            }
        });

        findViewById(R.id.freeCropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapHolder.sourceBitmap = cutOut();
                startActivity(new Intent(FreeCropActivity.this, ImageEditActivity.class));
                finish();
            }
        });
    }

    /** A new touch starts a new outline; moving the finger extends it and draws it as it goes. */
    private void trace(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix toBitmap = new Matrix();
        // The inverse image matrix takes the touch from view coordinates into bitmap pixels.
        imageView.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outline.reset();
                outline.moveTo(point[0], point[1]);
                // Clearing first matters where the crop has transparent pixels: drawing the crop
                // over the old copy would leave the old red line showing there.
                tracedBitmap.eraseColor(Color.TRANSPARENT);
                tracedCanvas.drawBitmap(cropBitmap, 0, 0, null);
                break;
            case MotionEvent.ACTION_MOVE:
            // The point where the finger lifts also closes the last segment of the outline.
            case MotionEvent.ACTION_UP:
                outline.lineTo(point[0], point[1]);
                tracedCanvas.drawLine(lastX, lastY, point[0], point[1], outlinePaint);
                break;
        }
        // Kept for every action, so the next segment is drawn from this point.
        lastX = point[0];
        lastY = point[1];
        imageView.invalidate();
    }

    /**
     * Keeps what lies inside the outline, transparent outside, trimmed to the outline's bounds. An
     * outline that encloses no part of the crop keeps the whole crop.
     */
    private Bitmap cutOut() {
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        Rect area = new Rect();
        // Grows to whole pixels, so the soft edge is not cut off: bounds 10.4 to 20.6 become 10 to
        // 21.
        bounds.roundOut(area);
        // With no trace the bounds are all zero and intersect returns false; an outline wholly
        // outside the crop gives the same result.
        if (!area.intersect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()) || area.isEmpty()) {
            return cropBitmap;
        }

        Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Moves the outline's top-left corner to the origin of the cut: a left edge at 10 lands at
        // 0.
        canvas.translate(-area.left, -area.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A default paint fills, so the traced path acts as a mask and is closed implicitly even
        // when the finger did not come back to the start.
        canvas.drawPath(outline, paint);
        // SRC_IN keeps crop pixels only where the mask has alpha; everything outside the outline
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at 0,0 under the same translation, so the crop lines up with the outline it was
        // traced on.
        canvas.drawBitmap(cropBitmap, 0, 0, paint);
        return cut;
    }
}
