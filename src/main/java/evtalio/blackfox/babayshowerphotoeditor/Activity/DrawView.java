/*
 * Custom view that paints and erases on an offscreen bitmap the size of the view, which onDraw
 * copies to the screen. In PAINT mode, a touch-down, and any move of at least twice the spacing,
 * stamps a burst of randomly sized, randomly rotated brush bitmaps. In ERASE mode the finger draws
 * a round CLEAR-mode path that makes pixels transparent, with a ring marking the stroke.
 * setIs_touch("true") instead installs the view as its own OnTouchListener, which records points;
 * because that listener returns true, Android skips onTouchEvent and nothing is painted.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

public class DrawView extends View implements View.OnTouchListener {
    private final int[] colors = {
            Color.RED, Color.YELLOW,
            Color.BLUE, Color.GREEN,
            Color.parseColor("#FF7F00"), Color.parseColor("#00ffff"),
            Color.parseColor("#8b00ff")};

    public static int touchState;
    /**
     * Created by the first drawBurst at the view's current size; drawBurst also attaches canvas to
     * it, and both painting and erasing draw through canvas.
     */
    Bitmap canvasBitmap;
    ArrayList<Bitmap> brushBitmaps = new ArrayList<>();
    Bitmap brushBitmap;
    /**
     * Number of spacings across the view width. drawBurst divides the width by it, so it must not
     * be zero.
     */
    int penBrushSize = 5;
    /**
     * Eraser width in dp, also used as the cursor radius. It is reloaded from the eraser seek bar
     * on each erase touch-down.
     */
    int strokeSize = 25;
    float touchX;
    float touchY;
    Canvas canvas = new Canvas();
    boolean isActive = true;
    /**
     * True only while an erase stroke is in progress, so the cursor ring follows the finger.
     */
    boolean showCursor = false;
    double brushSize = 50d;
    int pointCount = 5;
    Paint bitmapPaint = new Paint();
    Paint erasePaint = new Paint();
    /**
     * Radius in pixels of a burst's outer ring, recomputed on every burst as width / penBrushSize.
     */
    int spacing = 0;
    Random random = new Random();
    DrawMode drawMode = DrawMode.PAINT;
    Path strokePath = new Path();
    private PointListener pointListener;
    private String touchSetting = " ";
    /**
     * True from touch-down until the first move, which lets onTouch tell a tap from a drag.
     */
    private boolean touchReleased = true;
    public TouchPoint currentPoint;
    List<TouchPoint> points = new ArrayList<>();
    Paint cursorPaint;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setAntiAlias(true);

        erasePaint.setAlpha(0);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setStyle(Paint.Style.STROKE);

        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR mode sets the pixels under the stroke to transparent instead of painting a colour,
        // so the colour and alpha set above never show.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setAntiAlias(true);
        erasePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), strokeSize));

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.BLUE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1));
    }

    enum DrawMode {
        PAINT, ERASE, FALSE
    }

    private void drawPath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
        // postInvalidate can be called from any thread. The bitmap changes at once, and the change
        // appears on the next onDraw.
        postInvalidate();
    }

    public void refresh() {
        invalidate();
        System.gc();
    }

    /**
     * Stamps ten brushes around (x, y): one at the centre, three on a ring of radius spacing/2 at
     * 120-degree steps, and six on a ring of radius spacing at 60-degree steps, each ring starting
     * at a random angle. With width 1080 and penBrushSize 5, spacing is 216, brush sizes run from
     * 0 to 215 px, and the rings sit at 108 and 216 px.
     */
    public void drawBurst(float x, float y) {

        int i;
        int h = getHeight();
        int drawWidth = getWidth();
        int outerCount = 0;
        this.spacing = drawWidth / this.penBrushSize;
        this.brushSize = this.spacing;
        if (this.canvasBitmap == null) {
            this.canvasBitmap = Bitmap.createBitmap(drawWidth, h, Bitmap.Config.ARGB_8888);
        }
        this.canvas.setBitmap(this.canvasBitmap);
        // Each size is brushSize times a random float in [0,1), truncated, so a brush can be zero
        // pixels wide. Subtracting half the size centres the brush box on its point.
        i = (int) (this.brushSize * this.random.nextFloat());
        drawBrush(i, i, ((int) x) - (i / 2), ((int) y) - (i / 2), this.canvas);
        Random rand = new Random();
        int degree = rand.nextInt(360);
        // inner ring of three brushes, 120 degrees apart
        for (i = 0; i < 3; i++) {
            int w = (int) (this.brushSize * this.random.nextFloat());
            drawBrush(w, w, ((int) ((this.spacing / 2) * (float) Math.cos(Math.toRadians(degree)) + x)) - (w / 2), ((int) ((this.spacing / 2) * (float) Math.sin(Math.toRadians(degree)) + y)) - (w / 2), this.canvas);
            degree += 120;
        }
        degree = rand.nextInt(360);
        // outer ring of six brushes, 60 degrees apart
        while (outerCount < 6) {
            int iw = (int) (this.brushSize * this.random.nextFloat());
            drawBrush(iw, iw, ((int) (this.spacing * (float) Math.cos(Math.toRadians(degree)) + x)) - (iw / 2), ((int) (this.spacing * (float) Math.sin(Math.toRadians(degree)) + y)) - (iw / 2), this.canvas);
            degree += 60;
            outerCount++;
        }
        postInvalidate();
    }

    /**
     * brushBitmaps must hold at least one bitmap, because with an empty list Random.nextInt(0)
     * throws. The brush is fitted, keeping its aspect ratio, into a box w wide and h tall with its
     * top-left at (x, y), then spun by a random angle about the box centre.
     */
    public void drawBrush(int h, int w, int x, int y, Canvas canvas) {
        if (brushBitmaps.size() == 1) {
            brushBitmap = brushBitmaps.get(0);
        } else {
            brushBitmap = brushBitmaps.get(new Random().nextInt(brushBitmaps.size()));
        }

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRectToRect(new RectF(0.0f, 0.0f, brushBitmap.getWidth(), brushBitmap.getHeight()), new RectF(0.0f, 0.0f, w, h), Matrix.ScaleToFit.CENTER);
        matrix.postTranslate(x, y);
        matrix.postRotate(new Random().nextInt(360), (w / 2) + x, (h / 2) + y);
        canvas.drawBitmap(brushBitmap, matrix, bitmapPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the first burst creates the bitmap. The cursor radius is
        // strokeSize plus half of it in integer maths, so 25 gives 37 px, and unlike the eraser
        // width it is not converted from dp.
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
            if (showCursor)
                canvas.drawCircle(touchX, touchY, strokeSize + strokeSize / 2, cursorPaint);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchState = 0;
        if (event.getAction() == MotionEvent.ACTION_MOVE) //move event
        {
            touchReleased = false;
            touchState = 0;
            Log.d("DrawView", "onTouch222: " + event.getX() + event.getY());
            this.currentPoint = new TouchPoint(event.getX(), event.getY());
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) //down event
        {
            Log.d("DrawView", "onTouch111: " + event.getX() + event.getY());
            touchReleased = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) //up event
        {
            // A point is recorded on UP only when no move came after the down, that is, for a tap;
            // a drag has already recorded a point on each move.
            if (touchReleased) {
                Log.d("DrawView", "onTouch: " + event.getX() + event.getY());
                touchState = 0;
                this.currentPoint = new TouchPoint(event.getX(), event.getY());
                refresh();
                touchReleased = false;
            }
        } else {
            // Actions other than down, move and up are not consumed and record nothing.
            System.gc();
            return false;
        }
        System.gc();
        if (currentPoint != null) {
            // A new point is added unless it repeats the last one. A move along a single axis adds
            // a point too.
            if (points.size() <= 0 || (points.get(points.size() - 1).getX() != currentPoint.getX() || points.get(points.size() - 1).getY() != currentPoint.getY())) {
                this.points.add(currentPoint);
                refresh();
            }
            // The listener hears about every current point, including one just skipped as a
            // repeat.
            if (pointListener != null) pointListener.onPointChanged(this.currentPoint);
            Log.d("DrawView", "point: " + currentPoint.toString());
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;

                if (drawMode == DrawMode.ERASE) {
                    // The width comes from Image_Edit_Screen's static eraserSeekBar, read as dp
                    // and converted to pixels. The one-pixel line below leaves a round dot, so
                    // even a tap erases.
                    strokeSize = Image_Edit_Screen.eraserSeekBar.getProgress();
                    erasePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), strokeSize));
                    strokePath = new Path();
                    strokePath.moveTo(x, y);
                    strokePath.lineTo(x + 1, y + 1);
                    drawPath(strokePath, erasePaint);
                    showCursor = true;
                } else {
                    drawBurst(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(x - touchX);
                float dy = Math.abs(y - touchY);

                // FALSE mode matches neither branch, so a move in that mode draws nothing.
                if (drawMode != DrawMode.PAINT) {
                    if (drawMode == DrawMode.ERASE) {
                        touchX = x;
                        touchY = y;
                        showCursor = true;
                        strokePath.lineTo(x, y);

                        drawPath(strokePath, erasePaint);
                    }
                } else {
                    // A new burst is stamped only after the finger moves at least twice the
                    // spacing on either axis from the last burst. With spacing 216 that is 432 px,
                    // so short strokes add no bursts after the first.
                    if (dx >= spacing * 2 || dy >= spacing * 2) {
                        touchX = x;
                        touchY = y;
                        drawBurst(x, y);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dx = Math.abs(x - touchX);
                float dy = Math.abs(y - touchY);

                if (drawMode != DrawMode.PAINT) {
                    if (drawMode == DrawMode.ERASE) {
                        touchX = x;
                        touchY = y;
                        showCursor = false;
                        strokePath.lineTo(x, y);
                        // The path is emptied before drawPath, so this last call draws nothing
                        // new. Its redraw removes the cursor, and the next stroke starts from an
                        // empty path.
                        strokePath.reset();

                        drawPath(strokePath, erasePaint);
                    }
                } else {
                    if (dx >= spacing * 2 || dy >= spacing * 2) {
                        touchX = x;
                        touchY = y;
                        drawBurst(x, y);
                    }
                }

                break;
            }
        }
        return true;

    }

    public void setBitmap(ArrayList<Bitmap> bit) {
        // The caller's list is stored by reference, so later changes the caller makes to it change
        // which brushes are drawn.
        brushBitmaps = bit;
        Log.e("arr1 arr_btm11", "" + brushBitmaps.size());
    }

    /**
     * Only the exact string "true" turns on point recording. Any other value removes the listener,
     * and touches go back to onTouchEvent.
     */
    public void setIs_touch(String touchSetting) {
        this.touchSetting = touchSetting;
        if (touchSetting.equals("true")) {
            this.setOnTouchListener(this);
        } else {
            this.setOnTouchListener(null);
        }

    }

    public void setPenBrushSize(int pen) {
        // Takes effect from the next drawBurst, which recomputes spacing and brushSize from it.
        penBrushSize = pen;

    }

    /**
     * Called by onTouch with each point it takes as current.
     */
    public interface PointListener {
        void onPointChanged(TouchPoint point);
    }
}
