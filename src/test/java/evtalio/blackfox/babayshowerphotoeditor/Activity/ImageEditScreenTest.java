/*
 * Checks Image_Edit_Screen, the second editor, started on a 300 by 400 quarters bitmap. The tests
 * cover colour effects and their thumbnails, overlays loaded by Glide, and stickers and caps added
 * as layers of main_frame. They also cover typed text returning from EditTextActivity as a
 * sticker, and the magic pen and its eraser on DrawView. Saving to a JPEG, sharing it through
 * ShareActivity, and a save that fails are checked too, as are the back paths that close panels or
 * ask before leaving. Pixels are read by drawing views into bitmaps with TestSupport.draw, so
 * results are checked as they would appear on screen.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.StickerView;
import evtalio.blackfox.babayshowerphotoeditor.TextVieew.EditTextActivity;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ImageEditScreenTest {

    /** Image_Edit_Screen as ImageEditActivity starts it, on the picture it captured. */
    private Image_Edit_Screen open() {
        // The screen takes its picture from this static slot, as ImageEditActivity leaves it after
        // saving.
        BitmapHolder.sourceBitmap = TestSupport.quarters(300, 400);
        Image_Edit_Screen activity = Robolectric.buildActivity(Image_Edit_Screen.class).setup().get();
        // Running the main looper lets pending layout finish, so views have sizes before the tests
        // draw them.
        TestSupport.idle();
        return activity;
    }

    /** Taps item N of a sideways list. */
    private void pick(Activity activity, int listId, int position) {
        // A sideways list holds one row group as its first child, and that row's children are the
        // items; any other layout makes these casts fail.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        row.getChildAt(position).performClick();
    }

    private ImageView photo(Activity activity) {
        return (ImageView) activity.findViewById(R.id.image_view);
    }

    @Test
    public void effectFiltersThePhotoAndOriginalClearsIt() {
        Image_Edit_Screen activity = open();
        // (10, 10) lies in the red quarter, so this is the photo's colour before any effect.
        int before = TestSupport.draw(photo(activity)).getPixel(10, 10);

        activity.findViewById(R.id.ef4).performClick();
        assertTrue(photo(activity).getColorFilter() != null);
        // The filter must really change what is drawn, not just be set on the view.
        assertNotEquals(before, TestSupport.draw(photo(activity)).getPixel(10, 10));

        activity.findViewById(R.id.ef_original).performClick();
        // The original button removes the filter, and the pixel comes back exactly as before.
        assertNull(photo(activity).getColorFilter());
        assertEquals(before, TestSupport.draw(photo(activity)).getPixel(10, 10));
    }

    @Test
    public void everyEffectThumbnailLooksDifferent() {
        Image_Edit_Screen activity = open();
        activity.findViewById(R.id.open_effect).performClick();
        TestSupport.idle();
        ViewGroup effects = (ViewGroup) activity.findViewById(R.id.lin_effects);
        Set<Integer> looks = new HashSet<>();
        for (int i = 0; i < effects.getChildCount(); i++) {
            // The set gets one pixel from each thumbnail, at (20, 20), so its size equals the
            // child count only if no two thumbnails share that pixel.
            looks.add(TestSupport.draw(effects.getChildAt(i)).getPixel(20, 20));
        }
        assertEquals(effects.getChildCount(), looks.size());
    }

    @Test
    public void overlayPickIsLoadedOverThePhoto() throws InterruptedException {
        Image_Edit_Screen activity = open();
        activity.findViewById(R.id.open_overlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_show).getVisibility());

        // Item 3 of the overlay list is expected to load drawable o_3.
        pick(activity, R.id.list_effect, 3);

        ImageView overlay = (ImageView) activity.findViewById(R.id.bike_view);
        // Glide decodes on its own threads, then fades from the thumbnail to the full overlay.
        for (int i = 0; i < 100 && overlay.getDrawable() == null; i++) {
            // There are up to 100 rounds of 20 ms, about two seconds, each followed by idle so
            // that results posted to the main thread are applied.
            Thread.sleep(20);
            TestSupport.idle();
        }
        Drawable shown = overlay.getDrawable();
        if (shown instanceof TransitionDrawable) {
            // Layer 1 of the fade is its end state, the full overlay.
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        Bitmap pixels = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // The shown drawable is rendered at 32 by 32 and its centre is compared with pixel (16,
        // 16) of the decoded resource.
        shown.setBounds(0, 0, 32, 32);
        shown.draw(new Canvas(pixels));
        Bitmap o3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.o_3);
        assertEquals(o3.getPixel(16, 16), pixels.getPixel(16, 16));
    }

    /** Whether the sticker shows its border, at its top left corner, where its image is clear. */
    private boolean bordered(View sticker) {
        // The sticker's image is clear at (1, 1), so any colour there comes from the selection
        // border.
        return Color.alpha(TestSupport.draw(sticker).getPixel(1, 1)) != 0;
    }

    @Test
    public void stickersAndCapsArePlacedSelectedAndHiddenForSaving() {
        Image_Edit_Screen activity = open();
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.main_frame);
        // The existing layers are counted first, so new items can be found by index just after
        // them.
        int layers = frame.getChildCount();

        activity.findViewById(R.id.open_stickers).performClick();
        pick(activity, R.id.list_stickers, 0);
        activity.findViewById(R.id.open_caps).performClick();
        pick(activity, R.id.list_cap, 5);
        TestSupport.idle();
        // Each pick adds one child to the frame, in the order of the picks.
        assertEquals(layers + 2, frame.getChildCount());
        View sticker = frame.getChildAt(layers);
        View cap = frame.getChildAt(layers + 1);
        // Item 5 of the cap list is expected to be drawable sticker_38.
        assertEquals(R.drawable.sticker_38, shadowOf(((ImageView) cap).getDrawable()).getCreatedFromResId());

        TestSupport.touch(cap, MotionEvent.ACTION_DOWN, 30, 30);
        TestSupport.touch(cap, MotionEvent.ACTION_UP, 30, 30);
        // A tap, down then up, selects the cap and shows its border.
        assertTrue(bordered(cap));
        TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, 30, 30);
        assertTrue(bordered(sticker));
        // Touching the sticker moves the selection to it, and the cap's border goes.
        assertFalse(bordered(cap));
        TestSupport.touch(sticker, MotionEvent.ACTION_MOVE, 50, 40);
        // Moving from x 30 to 50 shifts the sticker 20 to the right.
        assertEquals(20f, sticker.getTranslationX(), 0.01f);

        activity.findViewById(R.id.open_save).performClick();
        // Saving clears the selection border, so it is not in the saved picture.
        assertFalse(bordered(sticker));
    }

    /** Opens the text editor from the screen, as open_text does. */
    private EditTextActivity openText(Image_Edit_Screen activity, ShadowActivity.IntentForResult[] request) {
        activity.findViewById(R.id.open_text).performClick();
        // The request is handed out through the one-slot array so the caller can answer it later
        // with receiveResult.
        request[0] = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Image_Edit_Screen.editRequestCode, request[0].requestCode);
        return Robolectric.buildActivity(EditTextActivity.class, request[0].intent).setup().get();
    }

    @Test
    public void typedTextComesBackAsASticker() {
        Image_Edit_Screen activity = open();
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.main_frame);
        int layers = frame.getChildCount();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        EditTextActivity empty = openText(activity, request);
        empty.findViewById(R.id.editTextDone).performClick();
        // With no text typed, done must keep the editor open and show a toast.
        assertFalse(empty.isFinishing());
        assertEquals("Please type a text", ShadowToast.getTextOfLatestToast());
        // A cancelled answer must add no layer.
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals(layers, frame.getChildCount());

        EditTextActivity editor = openText(activity, request);
        ((EditText) editor.findViewById(R.id.editText)).setText("Hello");
        editor.findViewById(R.id.editTextDone).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // No data intent is returned; the text bitmap comes back through BitmapHolder.
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, null);

        assertEquals(layers + 1, frame.getChildCount());
        StickerView text = (StickerView) frame.getChildAt(layers);
        Bitmap shown = ((BitmapDrawable) text.getDrawable()).getBitmap();
        // The new sticker must show the bitmap held in BitmapHolder.textBitmap.
        assertEquals(BitmapHolder.textBitmap, shown);
        // A one-line word must render wider than it is tall.
        assertTrue(shown.getWidth() > shown.getHeight());
    }

    /** Counts the pixels that the magic pen has painted. */
    private int painted(DrawView drawView) {
        Bitmap layer = TestSupport.draw(drawView);
        int count = 0;
        // Only every second pixel in each direction is read, about a quarter of them; that is
        // enough to tell whether the count went up or down.
        for (int y = 0; y < layer.getHeight(); y += 2) {
            for (int x = 0; x < layer.getWidth(); x += 2) {
                if (Color.alpha(layer.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void magicPenPaintsAndTheDrawingEraserClears() {
        Image_Edit_Screen activity = open();
        DrawView drawView = (DrawView) activity.findViewById(R.id.drawview);
        activity.findViewById(R.id.open_magic).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pen_lin).getVisibility());
        activity.findViewById(R.id.img5).performClick();
        // Choosing pen 5 gives its layout the image_border background, the mark of the selected
        // pen.
        assertEquals(R.drawable.image_border, shadowOf(activity.findViewById(R.id.imgLay5).getBackground()).getCreatedFromResId());

        float x = drawView.getWidth() / 2f;
        float y = drawView.getHeight() / 2f;
        // With one point, drag sends a down and an up at the centre and no move, so a single dot
        // is painted.
        TestSupport.drag(drawView, x, y);
        int paint = painted(drawView);
        assertTrue(paint > 0);
        activity.findViewById(R.id.open_magic).performClick();
        // Toggling the panel shut must leave the drawing visible.
        assertEquals(View.VISIBLE, drawView.getVisibility());

        ((SeekBar) activity.findViewById(R.id.seek_pen)).setProgress(51);
        // The pen seek bar sets the alpha of the whole drawing view, not of single strokes.
        assertEquals(0.2f, drawView.getAlpha(), 0.001f);

        activity.findViewById(R.id.open_erase).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eraser_lin).getVisibility());
        ((SeekBar) activity.findViewById(R.id.eraser_seek)).setProgress(100);
        // A full-size eraser is dragged from the left edge through the centre to the right edge,
        // at half height.
        TestSupport.drag(drawView, 0, y, x, y, drawView.getWidth() - 1, y);
        assertTrue(painted(drawView) < paint);
        // The centre pixel of the backing bitmap must be fully clear, not just faded.
        assertEquals(0, Color.alpha(drawView.canvasBitmap.getPixel((int) x, (int) y)));
    }

    @Test
    public void saveWritesAJpegAndShareOffersIt() {
        Image_Edit_Screen activity = open();
        View frame = activity.findViewById(R.id.main_frame);

        activity.findViewById(R.id.open_save).performClick();

        // savedImagePath must name a file directly inside the app's folder on external storage.
        File saved = new File(Image_Edit_Screen.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), BitmapHolder.folderName), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Decoding bounds only reads the type and size without loading pixels.
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        // The JPEG must match main_frame's size, so the whole frame is saved.
        assertEquals(frame.getWidth(), size.outWidth);
        assertEquals(frame.getHeight(), size.outHeight);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView shown = (ImageView) share.findViewById(R.id.sharedImage);
        // The share screen must show the saved picture at full width.
        assertEquals(frame.getWidth(), ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        share.findViewById(R.id.shareButton).performClick();
        // The started activity carries the send intent as its EXTRA_INTENT extra, the way a
        // chooser wraps it.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is offered as a content URI that ends with the saved file's name, not as a
        // file URI.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(saved.getName()));
    }

    @Test
    public void failedSaveSaysSoAndOpensNoShareScreen() throws Exception {
        Image_Edit_Screen activity = open();
        File folder = new File(Environment.getExternalStorageDirectory(), BitmapHolder.folderName);
        // Only the parent is created, so createNewFile can place a plain file at the folder's
        // path.
        folder.getParentFile().mkdirs();
        // A file where the folder should be: the JPEG can't be written.
        assertTrue(folder.createNewFile());

        activity.findViewById(R.id.open_save).performClick();

        // After a failed save, no share screen starts and a toast says so.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingAndTheBackKeyClosesTheDrawingPanels() {
        Image_Edit_Screen activity = open();
        activity.findViewById(R.id.open_magic).performClick();

        // With the pen panel open, back only closes the panel and does not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.pen_lin).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.open_erase).performClick();
        // The eraser panel is closed the same way.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.eraser_lin).getVisibility());

        // ivBack asks first; the screen stays open until Yes is pressed.
        activity.findViewById(R.id.ivBack).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertFalse(activity.isFinishing());
        TestSupport.button(question, "Yes").performClick();
        assertTrue(activity.isFinishing());
    }
}
