package evtalio.blackfox.babayshowerphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import evtalio.blackfox.babayshowerphotoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the picker from the start screen and answers it. */
    private ShadowActivity pickAndAnswer(int resultCode, Intent answer) {
        // setup runs the activity up to resumed, so the pick button is ready to click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.pickPhoto).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is recorded as a started activity too; taking it off that queue here means
        // getNextStartedActivity afterwards sees only what the answer started.
        assertEquals(pick.intent, shadow.getNextStartedActivity());
        shadow.receiveResult(pick.intent, resultCode, answer);
        return shadow;
    }

    @Test
    public void pickedPhotoOpensTheCropScreen() throws Exception {
        // A 400 by 300 PNG stands in for the gallery's photo.
        Uri photo = Uri.fromFile(TestSupport.photoFile(400, 300));
        Intent crop = pickAndAnswer(Activity.RESULT_OK, new Intent().setData(photo)).getNextStartedActivity();

        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the URI as a string extra named image_Uri, not as intent data.
        assertEquals(photo.toString(), crop.getStringExtra("image_Uri"));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        ImageView cropView = (ImageView) cropActivity.findViewById(R.id.cropImageView);
        // Loading the URI must keep the photo's full width of 400.
        assertEquals(400, ((BitmapDrawable) cropView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // A cancel comes with no data intent, and nothing may start after it.
        assertNull(pickAndAnswer(Activity.RESULT_CANCELED, null).getNextStartedActivity());
    }
}
