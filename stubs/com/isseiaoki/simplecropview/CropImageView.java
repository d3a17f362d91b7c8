/*
 * Stand-in for the crop view of the SimpleCropView library, which no registry here serves: only the
 * members that CropActivity calls. It shows the image, outlines the crop frame on it, turns the
 * image a quarter turn at a time and cuts the largest centred frame of the chosen ratio.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap, draws an outline of the crop frame over it, and cuts that frame out on request.
 * Unlike the SimpleCropView library, where the user can drag and resize the crop frame, this stub
 * handles no touch input. The frame is always the centred one that frame() computes, so FREE mode
 * crops the whole image instead of a frame the user picks.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CIRCLE, CIRCLE_SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D, ROTATE_M90D
    }

    private Bitmap image;
    // A ratio of 0 frames the whole image.
    private int ratioX, ratioY;
    private boolean circle;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE:
                setRatio(1, 1);
                break;
            case RATIO_3_4:
                setRatio(3, 4);
                break;
            case RATIO_4_3:
                setRatio(4, 3);
                break;
            case RATIO_9_16:
                setRatio(9, 16);
                break;
            case RATIO_16_9:
                setRatio(16, 9);
                break;
            default:
                setRatio(0, 0);
                break;
        }
        circle = mode == CropMode.CIRCLE;
    }

    /** Frames width to height as x to y. */
    public void setCustomRatio(int x, int y) {
        setRatio(x, y);
        circle = false;
    }

    private void setRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
    }

    /** The largest frame of the current ratio centred on the image, in image pixels. */
    private Rect frame() {
        int w = image.getWidth();
        int h = image.getHeight();
        if (ratioX == 0) {
            return new Rect(0, 0, w, h);
        }
        int frameW = w;
        int frameH = (int) ((long) w * ratioY / ratioX);
        if (frameH > h) {
            frameH = h;
            frameW = (int) ((long) h * ratioX / ratioY);
        }
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        Rect f = frame();
        Bitmap cropped = Bitmap.createBitmap(image, f.left, f.top, f.width(), f.height());
        if (!circle) {
            return cropped;
        }
        Bitmap round = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, f.width(), f.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return round;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        RectF shown = new RectF(frame());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        if (circle) {
            canvas.drawOval(shown, framePaint);
        } else {
            canvas.drawRect(shown, framePaint);
        }
    }
}
