package evtalio.blackfox.babayshowerphotoeditor.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startSpacing, startScale;
    private boolean pinching;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event is taken into the parent's frame, so the view's own movement and scale don't
        // skew the distances measured between events.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                // Each new gesture starts as a drag.
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(e);
                // Scaling is relative to the scale at the start of the pinch, so pinches compound:
                // a scale of 1.5 with fingers going from 100 to 150 apart gives 2.25.
                startScale = view.getScaleX();
                // Once two fingers are down the gesture only scales, even after one lifts, until
                // the next first touch.
                pinching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pinching) {
                    view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (e.getPointerCount() > 1 && startSpacing > 0) {
                    float scale = startScale * spacing(e) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
        }
        // The copy from obtain is given back here; the original event is left to its sender.
        e.recycle();
        return true;
    }

    /** The distance between the first two fingers. */
    private float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
