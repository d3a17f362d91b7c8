/*
 * These Robolectric tests start CropActivity with the same "image_Uri" extra that MainActivity
 * sends, pointing at a photo file made by TestSupport.photoFile. They check the highlighting of
 * the chosen ratio button, the fitted crop handed to FreeCropActivity through BitmapHolder.bitmap,
 * quarter-turn rotation, the downsampled load size, and an empty view for missing or undecodable
 * files. open builds the screen for each test and shown reads back what it displays.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** CropActivity as MainActivity starts it, on a photo file of this size. */
    private CropActivity open(int width, int height) throws Exception {
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(TestSupport.photoFile(width, height)).toString());
        // setup() takes the activity through creation to resumed and visible, so the photo is
        // loaded before any click.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private Bitmap shown(CropActivity activity) {
        ImageView cropView = (ImageView) activity.findViewById(R.id.cropImageView);
        return ((BitmapDrawable) cropView.getDrawable()).getBitmap();
    }

    @Test
    public void chosenShapeIsCutFittedToTheDisplayAndHandedToFreeCrop() throws Exception {
        CropActivity activity = open(1200, 900);
        int accent = activity.getResources().getColor(R.color.custom_main);
        int white = activity.getResources().getColor(R.color.white);

        // Choosing 1:1 first and then 3:4 checks that the highlight moves: 3:4 takes the accent
        // colour and 1:1 goes back to white.
        activity.findViewById(R.id.button1_1).performClick();
        activity.findViewById(R.id.button3_4).performClick();
        assertEquals(accent, ((TextView) activity.findViewById(R.id.tv_34)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.iv_34)).getColorFilter());
        assertEquals(white, ((TextView) activity.findViewById(R.id.tv_one11)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.iv_one11)).getColorFilter());

        // A 3:4 crop of the 1200x900 photo keeps the full height, 900 * 3 / 4 = 675 wide.
        activity.findViewById(R.id.buttonDone).performClick();

        // A 675x900 crop, fitted into the 320x470 display: first 352x470, then 320x427.
        assertEquals(320, BitmapHolder.bitmap.getWidth());
        assertEquals(427, BitmapHolder.bitmap.getHeight());
        // Robolectric records the Intent passed to startActivity, so the test can check which
        // screen comes next.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationTurnsTheImageAQuarter() throws Exception {
        CropActivity activity = open(400, 300);

        // A clockwise turn sends pixel (x, y) of the 400x300 image to (299 - y, x), so the red
        // area at x 0-199, y 0-149 moves to x 150-299, y 0-199.
        activity.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap turned = shown(activity);
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());
        // Turned clockwise, the red top-left quarter is now at the top right.
        assertEquals(Color.RED, turned.getPixel(250, 50));

        // Turning left undoes the turn and brings red back to (50, 50).
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(Color.RED, shown(activity).getPixel(50, 50));
    }

    @Test
    public void largePhotoIsLoadedAtAboutOnePointTwoMegapixels() throws Exception {
        // 2000x1500 is 3,000,000 pixels, well above the load limit.
        Bitmap loaded = shown(open(2000, 1500));

        int pixels = loaded.getWidth() * loaded.getHeight();
        // For example 1264x948 = 1,198,272 pixels passes the check.
        assertTrue("loaded " + pixels + " pixels", pixels > 1150000 && pixels <= 1200000);
        assertEquals(4.0 / 3, (double) loaded.getWidth() / loaded.getHeight(), 0.01);
    }

    @Test
    public void missingOrUnreadablePhotoOpensTheScreenEmpty() throws Exception {
        // One file never exists and one exists but holds text, so both the missing case and the
        // undecodable case are covered.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File notes = new File(cache, "notes.txt");
        try (FileWriter out = new FileWriter(notes)) {
            out.write("not a photo");
        }
        for (File file : new File[]{new File(cache, "deleted.png"), notes}) {
            Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
            // Either file must leave the crop view with no bitmap instead of making the screen
            // fail.
            assertNull(shown(Robolectric.buildActivity(CropActivity.class, intent).setup().get()));
        }
    }
}
