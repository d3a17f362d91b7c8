/*
 * Drives the free-crop screen under Robolectric. Each test puts a bitmap in the static
 * BitmapHolder.bitmap slot before building the activity. It may then drag an outline over the
 * image view. Pressing done must start ImageEditActivity and leave the result in
 * BitmapHolder.sourceBitmap. One test checks the cut-out of a triangle; the other checks that with
 * no outline the same bitmap object is handed on.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    private FreeCropActivity open(Bitmap crop) {
        // The activity takes its input from this static slot, so it has to be set before the
        // build.
        BitmapHolder.bitmap = crop;
        return Robolectric.buildActivity(FreeCropActivity.class).setup().get();
    }

    private void done(FreeCropActivity activity) {
        activity.findViewById(R.id.freeCropDone).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void outlineKeepsOnlyWhatLiesInside() {
        FreeCropActivity activity = open(TestSupport.quarters(200, 200));
        ImageView image = (ImageView) activity.findViewById(R.id.freeCropImage);

        // A triangle with its right angle at the top left of the crop's middle.
        float[] a = TestSupport.onScreen(image, 50, 50);
        float[] b = TestSupport.onScreen(image, 150, 50);
        float[] c = TestSupport.onScreen(image, 50, 150);
        // Points are mapped through the image matrix first, so the drag follows the bitmap and not
        // the view; the final point repeats the first to close the triangle.
        TestSupport.drag(image, a[0], a[1], b[0], b[1], c[0], c[1], a[0], a[1]);
        done(activity);

        Bitmap cut = BitmapHolder.sourceBitmap;
        // The triangle's legs run from 50 to 150 in both directions, so the cut is about 100 by
        // 100, with two pixels of slack either way.
        assertEquals(100, cut.getWidth(), 2);
        assertEquals(100, cut.getHeight(), 2);
        // With the cut starting at (50, 50), (20, 20) is source (70, 70) in the red quarter, (20,
        // 75) is source (70, 125) in the blue quarter, and (90, 90) is source (140, 140), past the
        // edge where x + y = 200, so it is clear.
        assertEquals(Color.RED, cut.getPixel(20, 20));
        assertEquals(Color.BLUE, cut.getPixel(20, 75));
        assertEquals(Color.TRANSPARENT, cut.getPixel(90, 90));
    }

    @Test
    public void noOutlinePassesTheWholeCrop() {
        Bitmap crop = TestSupport.quarters(200, 120);
        FreeCropActivity activity = open(crop);

        done(activity);

        // This checks identity, not equal pixels: with no outline the crop passes through
        // untouched.
        assertSame(crop, BitmapHolder.sourceBitmap);
    }
}
