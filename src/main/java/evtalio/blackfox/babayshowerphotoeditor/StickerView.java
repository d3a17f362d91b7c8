package evtalio.blackfox.babayshowerphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import evtalio.blackfox.babayshowerphotoeditor.listener.ImageTouchListener;
import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * An image placed over the photo. A touch selects it: the others are told to hide their controls
 * and this one shows its border; one finger drags it and two scale it.
 */
public class StickerView extends ImageView {

    private ControlCallbacks.HideCallback hideCallback;
    private ImageTouchListener mover = new ImageTouchListener();
    /**
     * A new sticker shows no border until it is touched.
     */
    private boolean controlsHidden = true;
    private Paint borderPaint = new Paint();

    public StickerView(Context context, ControlCallbacks.HideCallback hideCallback) {
        super(context);
        this.hideCallback = hideCallback;
        // A sticker keeps its own size, centred on the photo, rather than filling its frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(context, 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger selects; a second finger joining the gesture does not run the hide
        // again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Hiding comes first because the screen may hide this sticker too; the other way
            // round, it would lose its own border.
            hideCallback.onHide();
            setControlItemsHidden(false);
        }
        // The listener always returns true, so the sticker keeps the whole gesture.
        return mover.onTouch(this, event);
    }

    /** Hides or shows the border, so that it stays out of a saved picture. */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        // Redraws so that onDraw picks up the change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlsHidden) {
            // Inset by half the stroke, so that the whole border lies inside the view.
            float inset = borderPaint.getStrokeWidth() / 2;
            // A 2 dp border at density 2 is 4 px wide and inset 2 px on every side.
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
