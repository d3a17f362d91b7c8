/*
 * Exercises ImageEditActivity, reached the way FreeCropActivity starts it, on a 300 by 200
 * quarters bitmap. The tests cover frames and colour swatches from the background panel, and a
 * gallery photo as the background. They also cover flipping, the erase round trip through
 * EraseActivity, saving into Image_Edit_Screen, moving and pinch-zooming the photo, and the
 * question asked on back. Steps that a worker thread finishes are awaited with
 * TestSupport.waitUntilGone. Results of activities the editor starts are fed back with
 * receiveResult on its shadow.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /** ImageEditActivity as FreeCropActivity starts it, with the whole crop passed on. */
    private ImageEditActivity open() {
        // FreeCropActivity takes its crop from this slot.
        BitmapHolder.bitmap = TestSupport.quarters(300, 200);
        FreeCropActivity freeCrop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        // With no outline dragged, done passes the whole crop on through
        // BitmapHolder.sourceBitmap.
        freeCrop.findViewById(R.id.freeCropDone).performClick();
        Intent intent = shadowOf(freeCrop).getNextStartedActivity();
        // The editor is built from the intent FreeCropActivity actually started, so it gets
        // whatever extras the app would give it.
        return Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
    }

    private Bitmap photo(Activity activity) {
        // The photo view must hold a BitmapDrawable; any other drawable type makes this cast
        // throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagef1_1)).getDrawable()).getBitmap();
    }

    @Test
    public void frameSetsItsDrawableAndThePhotosPlace() throws Exception {
        ImageEditActivity activity = open();
        // Clicking the background view is what opens the backgrounds panel.
        activity.findViewById(R.id.background).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backgrounds).getVisibility());

        activity.findViewById(R.id.backgrond3).performClick();
        // The frame is applied behind a loading dialog, so the test first sees it showing, then
        // waits for a worker to dismiss it before checking the result.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestSupport.waitUntilGone(loading);

        assertFalse(loading.isShowing());
        ImageView frame = (ImageView) activity.findViewById(R.id.setbackend);
        // Robolectric records which resource a drawable came from, so frame 3 must show fr3 and
        // pull the photo to the top right.
        assertEquals(R.drawable.fr3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.imagef1_1).getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);

        // ivNone1 puts the frame back to the trans drawable.
        activity.findViewById(R.id.ivNone1).performClick();
        assertEquals(R.drawable.trans, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void swatchPaintsTheBackground() {
        ImageEditActivity activity = open();
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.colorrecylce);
        // backgrond0 toggles the colour list: the first click shows it, the second hides it, and a
        // third shows it again for the pick.
        activity.findViewById(R.id.backgrond0).performClick();
        assertEquals(View.VISIBLE, colors.getVisibility());
        activity.findViewById(R.id.backgrond0).performClick();
        assertEquals(View.GONE, colors.getVisibility());

        activity.findViewById(R.id.backgrond0).performClick();
        // The recycler has no view holders to click until layout has run on the main looper.
        TestSupport.idle();
        // Swatch 2 must paint the background view with textColors[2].
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();

        View background = activity.findViewById(R.id.background);
        assertEquals(activity.textColors[2], ((ColorDrawable) background.getBackground()).getColor());
    }

    /** Picks a gallery photo of this size as the background. */
    private ImageEditActivity pickBackground(int width, int height) throws Exception {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.backgroundPhoto).performClick();
        // Request code 2 marks the gallery pick for a background.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.fromFile(TestSupport.photoFile(width, height));
        // The answer carries the URI of a PNG in the cache directory, as a gallery result would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return activity;
    }

    @Test
    public void landscapePhotoBecomesTheBackground() throws Exception {
        ImageEditActivity activity = pickBackground(600, 300);

        ImageView background = (ImageView) activity.findViewById(R.id.background);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // A landscape 600 by 300 photo is accepted and shown scaled to the screen's width in
        // pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
    }

    @Test
    public void portraitPhotoIsRefused() throws Exception {
        ImageEditActivity activity = pickBackground(300, 600);

        // A portrait 300 by 600 photo leaves the background without a drawable and shows a toast
        // instead.
        assertNull(((ImageView) activity.findViewById(R.id.background)).getDrawable());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incompatable Image"));
    }

    @Test
    public void flipMirrorsThePhoto() {
        ImageEditActivity activity = open();
        Bitmap before = photo(activity);

        activity.findViewById(R.id.flip).performClick();

        Bitmap after = photo(activity);
        int w = before.getWidth();
        // A mirror maps x to w - 1 - x, so pixel 10 on the left lands at w - 11 on the right, and
        // the other way round at row 120.
        assertEquals(before.getPixel(10, 10), after.getPixel(w - 11, 10));
        assertEquals(before.getPixel(w - 11, 120), after.getPixel(10, 120));
    }

    @Test
    public void erasedPixelsStayTransparentInTheRebuiltPhoto() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.eraser).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 marks the trip to the eraser.
        assertEquals(1, erase.requestCode);

        // The eraser is built from the intent the editor started, as the app would build it.
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase.intent).setup().get();
        ImageView image = (ImageView) eraser.findViewById(R.id.eraseImage);
        float[] from = TestSupport.onScreen(image, 20, 20);
        float[] to = TestSupport.onScreen(image, 60, 20);
        // The stroke runs from bitmap pixel (20, 20) to (60, 20), mapped onto the eraser's view.
        TestSupport.drag(image, from[0], from[1], to[0], to[1]);
        eraser.findViewById(R.id.eraseDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // No data intent comes back, so the editor has to rebuild the photo from the result code
        // alone.
        shadowOf(activity).receiveResult(erase.intent, Activity.RESULT_OK, null);

        // The rebuilt photo draws the source at nine tenths of its size.
        Bitmap rebuilt = photo(activity);
        // At nine tenths, rebuilt (36, 18) is source (40, 20), on the erased stroke. Rebuilt (36,
        // 60) is source (40, about 67), below the stroke and still in the red quarter.
        assertEquals(0, Color.alpha(rebuilt.getPixel(36, 18)));
        assertEquals(Color.RED, rebuilt.getPixel(36, 60));
    }

    @Test
    public void saveOpensTheSecondEditorOnTheCapturedPicture() throws Exception {
        ImageEditActivity activity = open();

        activity.findViewById(R.id.save).performClick();
        // Saving also runs behind a loading dialog dismissed from a worker thread.
        TestSupport.waitUntilGone(ShadowDialog.getLatestDialog());

        View root = activity.findViewById(R.id.rootRelative);
        // The captured picture must match rootRelative in both sides, so the whole layout is
        // captured and not the photo alone.
        assertEquals(root.getWidth(), BitmapHolder.sourceBitmap.getWidth());
        assertEquals(root.getHeight(), BitmapHolder.sourceBitmap.getHeight());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Image_Edit_Screen.class.getName(), next.getComponent().getClassName());
    }

    /** A touch event of two fingers, at (x0, y0) and (x1, y1). */
    private MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // Each finger needs its own properties and coordinates; the ids 0 and 1 stay the same
        // across events so the view can follow each finger.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Both times are taken from the same clock as real events; precision 1 and zero meta,
        // button, device, edge, source and flags fill out the remaining arguments.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoMovesWithOneFingerAndZoomsWithTwo() {
        ImageEditActivity activity = open();
        View photo = activity.findViewById(R.id.imagef1_1);

        // A drag from (10, 10) to (40, 30) must move the photo by 30 across and 20 down.
        TestSupport.drag(photo, 10, 10, 40, 30);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        // The first finger goes down alone, so the second event is a real second finger and not a
        // fresh gesture.
        TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // The pointer index sits in the action above ACTION_POINTER_INDEX_SHIFT, so this is finger
        // 1 coming down at (50, 10).
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 10));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 90, 10));
        // The fingers start 40 apart, from 10 to 50, and end 80 apart, from 10 to 90, so the scale
        // doubles to 2 on both axes.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void backAsksFirst() {
        ImageEditActivity activity = open();

        activity.onBackPressed();
        Dialog question = ShadowDialog.getLatestDialog();
        // No must close the question and keep the editor open.
        TestSupport.button(question, "No").performClick();
        assertFalse(question.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A fresh question is asked on each back press, and Yes finishes the editor.
        TestSupport.button(ShadowDialog.getLatestDialog(), "Yes").performClick();
        assertTrue(activity.isFinishing());
    }
}
