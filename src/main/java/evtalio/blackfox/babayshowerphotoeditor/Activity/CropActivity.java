/*
 * Loads the image named by the "image_Uri" extra, downsampled to about 1.2 megapixels, and shows
 * it in a SimpleCropView CropImageView that starts in square mode. One click listener drives the
 * toolbar. Each shape or ratio button clears all highlights, tints its own icon and label, and
 * switches the crop mode, while the rotate buttons only turn the image. Done takes the crop,
 * shrinks it to fit the screen, leaves it in the static BitmapHolder.bitmap field for
 * FreeCropActivity and closes this screen; back just closes it.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

public class CropActivity extends AppCompatActivity {

    /**
     * Log tag for the size traces written while the image is loaded.
     */
    public static String TAG = "CropActivity";
    private CropImageView cropView;
    /**
     * Set in onCreate before loadScaledBitmap runs; that method opens it twice, once for the
     * bounds and once for the pixels.
     */
    private Uri imageUri;

    /**
     * One label and one icon per crop option. Each pair is tinted together: custom_main when
     * selected, white otherwise.
     */
    private TextView freeText, ratio11Text, fitImageText, ratio34Text, ratio43Text, ratio916Text, ratio169Text, customText, circleText, squareCircleText;
    private ImageView freeIcon, ratio11Icon, fitImageIcon, ratio34Icon, ratio43Icon, ratio916Icon, ratio169Icon, customIcon, circleIcon, squareCircleIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before bindViews, because every findViewById there looks
        // in it.
        setContentView(R.layout.activity_crop);
        bindViews();

        // cropView is only non-null here because bindViews ran on the line before.
        cropView.setCropMode(CropImageView.CropMode.SQUARE);

        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        // loadScaledBitmap returns null when the image can't be read, and that null goes straight
        // to the crop view.
        cropView.setImageBitmap(loadScaledBitmap());
    }

    /**
     * Wires every toolbar button to the one shared listener and caches the icon/label pairs that
     * resetHighlights recolours.
     */
    private void bindViews() {
        cropView = (CropImageView) findViewById(R.id.cropImageView);

        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(clickListener);

        findViewById(R.id.buttonFitImage).setOnClickListener(clickListener);

        findViewById(R.id.button1_1).setOnClickListener(clickListener);
        findViewById(R.id.button3_4).setOnClickListener(clickListener);
        findViewById(R.id.button4_3).setOnClickListener(clickListener);
        findViewById(R.id.button9_16).setOnClickListener(clickListener);
        findViewById(R.id.button16_9).setOnClickListener(clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(clickListener);

        //Rotate
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);

        //custom ratio
        findViewById(R.id.buttonCustom).setOnClickListener(clickListener);

        findViewById(R.id.buttonCircle).setOnClickListener(clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener);

        freeText = (TextView) findViewById(R.id.tv_free);
        freeIcon = (ImageView) findViewById(R.id.iv_free);
        ratio11Text = (TextView) findViewById(R.id.tv_one11);
        ratio11Icon = (ImageView) findViewById(R.id.iv_one11);
        fitImageText = (TextView) findViewById(R.id.tv_fitImage);
        fitImageIcon = (ImageView) findViewById(R.id.iv_fitImage);

        ratio34Text = (TextView) findViewById(R.id.tv_34);
        ratio34Icon = (ImageView) findViewById(R.id.iv_34);
        ratio43Text = (TextView) findViewById(R.id.tv_43);
        ratio43Icon = (ImageView) findViewById(R.id.iv_43);
        ratio916Text = (TextView) findViewById(R.id.tv_916);
        ratio916Icon = (ImageView) findViewById(R.id.iv_916);
        ratio169Text = (TextView) findViewById(R.id.tv_169);
        ratio169Icon = (ImageView) findViewById(R.id.iv_169);

        customText = (TextView) findViewById(R.id.tv_custom);
        customIcon = (ImageView) findViewById(R.id.iv_custom);
        circleText = (TextView) findViewById(R.id.tv_circle);
        circleIcon = (ImageView) findViewById(R.id.iv_circle);
        squareCircleText = (TextView) findViewById(R.id.tv_squrecircle);
        squareCircleIcon = (ImageView) findViewById(R.id.iv_squrecircle);
    }

    /**
     * All toolbar views share this listener and are told apart by view id. Ids not listed in the
     * switch fall through and do nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The activity finishes whether or not saveCroppedAndOpenFree got a bitmap and
                // started FreeCropActivity.
                case R.id.buttonDone:
                    resetHighlights();
                    saveCroppedAndOpenFree();
                    resetHighlights();
                    finish();
                    break;

                case R.id.buttonFitImage:
                    resetHighlights();
                    fitImageIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    fitImageText.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;

                case R.id.button1_1:
                    resetHighlights();
                    ratio11Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                    ratio11Text.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;

                case R.id.button3_4:
                    resetHighlights();
                    ratio34Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                    ratio34Text.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case R.id.button4_3:
                    resetHighlights();
                    ratio43Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                    ratio43Text.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;

                case R.id.button9_16:
                    resetHighlights();
                    ratio916Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                    ratio916Text.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;

                case R.id.button16_9:
                    resetHighlights();
                    ratio169Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                    ratio169Text.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

                case R.id.buttonFree:
                    resetHighlights();
                    freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    freeText.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                    break;

                case R.id.buttonCustom:
                    resetHighlights();
                    customIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    customText.setTextColor(getResources().getColor(R.color.custom_main));
                    // Custom does not use a CropMode; it sets a fixed 7:5 ratio through
                    // setCustomRatio.
                    cropView.setCustomRatio(7, 5);
                    break;

                // Rotation turns the image 90 degrees per press and clears all highlights without
                // tinting any option.
                case R.id.buttonRotateLeft:
                    resetHighlights();
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    resetHighlights();
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;

                case R.id.buttonCircle:
                    resetHighlights();
                    circleIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    circleText.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;

                case R.id.buttonShowCircleButCropAsSquare:
                    resetHighlights();
                    squareCircleIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    squareCircleText.setTextColor(getResources().getColor(R.color.custom_main));
                    cropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;

                case R.id.Iv_back_crop:
                    resetHighlights();
                    finish();
                    break;
            }
        }

    };


    /**
     * Paints all ten icons and all ten labels white, so the one option tinted afterwards is the
     * only one highlighted. Each option handler calls this before tinting its own pair.
     */
    private void resetHighlights() {
        freeIcon.setColorFilter(getResources().getColor(R.color.white));
        ratio11Icon.setColorFilter(getResources().getColor(R.color.white));
        fitImageIcon.setColorFilter(getResources().getColor(R.color.white));
        ratio34Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio43Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio916Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio169Icon.setColorFilter(getResources().getColor(R.color.white));
        customIcon.setColorFilter(getResources().getColor(R.color.white));
        circleIcon.setColorFilter(getResources().getColor(R.color.white));
        squareCircleIcon.setColorFilter(getResources().getColor(R.color.white));

        freeText.setTextColor(getResources().getColor(R.color.white));
        ratio11Text.setTextColor(getResources().getColor(R.color.white));
        fitImageText.setTextColor(getResources().getColor(R.color.white));
        ratio43Text.setTextColor(getResources().getColor(R.color.white));
        ratio34Text.setTextColor(getResources().getColor(R.color.white));
        customText.setTextColor(getResources().getColor(R.color.white));
        circleText.setTextColor(getResources().getColor(R.color.white));
        squareCircleText.setTextColor(getResources().getColor(R.color.white));
        ratio916Text.setTextColor(getResources().getColor(R.color.white));
        ratio169Text.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Decodes imageUri in two passes, first bounds only to pick a scale, then the pixels. Returns
     * null if the URI can't be opened, an IOException occurs, or the data does not decode as an
     * image.
     */
    private Bitmap loadScaledBitmap() {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            try {
                is = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            // compute scale
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated. The pass still consumes the stream, which is why it is closed here
            // and reopened below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // grow the scale until the image has at most about 1.2 megapixels
            int pixelCount = 1200000;
            double pixelFraction;
            int scaleFactor = 1;

            // Finds the smallest integer s for which width*height/s² is at most 1,200,000. For a
            // 4000x3000 image (12,000,000 pixels): s=1 gives 12,000,000, s=2 gives 3,000,000, s=3
            // gives about 1,333,333 and s=4 gives 750,000, so the loop stops at 4.
            while (true) {
                pixelFraction = 1d / Math.pow(scaleFactor, 2);
                if ((double) (options.outWidth * options.outHeight) * pixelFraction > pixelCount) {
                    ++scaleFactor;
                } else {
                    break;
                }
            }

            // decode bitmap with inSampleSize set
            Log.d(TAG, "scale = " + scaleFactor + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight);

            is = getContentResolver().openInputStream(imageUri);
            if (scaleFactor > 1) {
                // By the loop's arithmetic, stepping back one gives a sample still above the pixel
                // target, so the exact resize below shrinks rather than enlarges. In the example 4
                // becomes 3.
                scaleFactor--;
                // work on a scaled down version
                options = new BitmapFactory.Options();
                options.inSampleSize = scaleFactor;
                bitmap = BitmapFactory.decodeStream(is, null, options);
                Log.d(TAG, "1th scale operation dimenions - width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
                // Solves x*y = 1,200,000 with x/y equal to the sampled aspect ratio. For a 4:3
                // sample, y = sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, which the casts
                // truncate to 1264x948.
                double y = Math.sqrt(pixelCount / (((double) bitmap.getWidth()) / bitmap.getHeight()));
                double x = (y / bitmap.getHeight()) * bitmap.getWidth();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                // The intermediate sample is no longer needed once the resized copy exists, so its
                // pixel memory is freed here.
                bitmap.recycle();
                bitmap = scaledBitmap;
                System.gc();
            } else {
                // Images already at or under the limit are decoded at full size with default
                // options.
                bitmap = BitmapFactory.decodeStream(is);
            }
            // A stream that is no image decodes to null.
            if (bitmap == null) {
                return null;
            }
            Log.d(TAG, "bitmap size - width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // By now is refers to the second stream, since the first was closed after the bounds
            // pass. It is still null when the first open failed.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the current crop down to fit inside the display, keeping its aspect ratio, stores it
     * in BitmapHolder.bitmap and starts FreeCropActivity. A crop already inside the display keeps
     * its size; nothing is enlarged.
     */
    public void saveCroppedAndOpenFree() {
        BitmapHolder.bitmap = cropView.getCroppedBitmap();
        // Nothing to crop when the image could not be loaded.
        if (BitmapHolder.bitmap == null) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();

        // The longer side is fitted first, then the other side is checked, because fitting one
        // side can still leave the other too big. A 1500x3000 crop on a 1080x1920 display becomes
        // 960x1920 at the height check, and the width check then leaves it alone. A 3000x3000 crop
        // takes the else branch and becomes 1080x1080.
        if (BitmapHolder.bitmap.getHeight() > BitmapHolder.bitmap.getWidth()) {
            if (BitmapHolder.bitmap.getHeight() > displayHeight) {
                // The other side is scaled by the same factor using integer division, so it rounds
                // down by up to one pixel.
                BitmapHolder.bitmap = Bitmap.createScaledBitmap(
                        BitmapHolder.bitmap, (displayHeight * BitmapHolder.bitmap.getWidth()) / BitmapHolder.bitmap.getHeight(), displayHeight, false);
            }
            if (BitmapHolder.bitmap.getWidth() > displayWidth) {
                BitmapHolder.bitmap = Bitmap.createScaledBitmap(
                        BitmapHolder.bitmap, displayWidth, (BitmapHolder.bitmap.getHeight() * displayWidth) / BitmapHolder.bitmap.getWidth(), false);
            }
        } else {
            if (BitmapHolder.bitmap.getWidth() > displayWidth) {
                BitmapHolder.bitmap = Bitmap.createScaledBitmap(
                        BitmapHolder.bitmap, displayWidth, (BitmapHolder.bitmap.getHeight() * displayWidth) / BitmapHolder.bitmap.getWidth(), false);
            }
            if (BitmapHolder.bitmap.getHeight() > displayHeight) {
                BitmapHolder.bitmap = Bitmap.createScaledBitmap(
                        BitmapHolder.bitmap, (displayHeight * BitmapHolder.bitmap.getWidth()) / BitmapHolder.bitmap.getHeight(), displayHeight, false);

            }
        }

        // The intent carries no extras; the bitmap reaches the next screen only through
        // BitmapHolder.bitmap.
        startActivity(new Intent(CropActivity.this, FreeCropActivity.class));
    }
}
