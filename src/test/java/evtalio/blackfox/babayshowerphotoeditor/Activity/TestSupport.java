package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the screen tests share: photos, touches, dialogs and pixels. */
class TestSupport {

    /** A photo in four coloured quarters: red, green on top; blue, yellow below. */
    static Bitmap quarters(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Column is i % 2 and row is i / 2. For 200 by 200, quarter 1 (green) spans x 100 to
            // 200 and y 0 to 100. Float halves keep odd sizes from losing a pixel.
            canvas.drawRect((i % 2) * width / 2f, (i / 2) * height / 2f,
                    (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        return bitmap;
    }

    /** Writes a quarters photo as a PNG file, as a gallery would hold it. */
    static File photoFile(int width, int height) throws IOException {
        // createTempFile gives each call its own name in the app's cache folder.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the four colours decode back exactly. Quality is ignored for
            // PNG.
            quarters(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs what is due on the main thread, layout included. */
    static void idle() {
        // Work that other threads post to the main thread only runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch event to the view, at the view's own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool, so the view must not hold on to it.
        event.recycle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        // xy needs an even count and at least one pair. An odd count runs past the end in the move
        // loop.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The lift comes at the last point. A single pair gives a down and an up on the same spot.
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** Where pixel (x, y) of the shown bitmap lies in the image view. */
    static float[] onScreen(ImageView view, float x, float y) {
        float[] point = {x, y};
        // The image matrix maps bitmap pixels to view coordinates, and it is only right after
        // layout.
        view.getImageMatrix().mapPoints(point);
        return point;
    }

    /** Draws the view as it stands. */
    static Bitmap draw(View view) {
        // This needs a laid-out view: createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The button of a dialog that shows this word. */
    static Button button(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static Button find(View view, String text) {
        // The text must match exactly, case included.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no button shows the text.
        return null;
    }

    /** Waits for a dialog that a worker thread dismisses. */
    static void waitUntilGone(Dialog dialog) throws InterruptedException {
        // Waits at most 100 × 20 ms = 2 s. If the dialog still shows, it returns silently, so
        // callers check afterwards.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
