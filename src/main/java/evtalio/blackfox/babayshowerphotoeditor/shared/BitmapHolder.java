package evtalio.blackfox.babayshowerphotoeditor.shared;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Hands bitmaps from one screen to the next, since they are too large for an Intent.
 */
public class BitmapHolder {

    /** The crop that CropActivity made, for FreeCropActivity. */
    public static Bitmap bitmap;
    /** The picture that each editor starts from. */
    public static Bitmap sourceBitmap;
    /** A text drawn by EditTextActivity, for Image_Edit_Screen to place as a sticker. */
    public static Bitmap textBitmap;
    /** Where saveBitmap writes, under external storage: a folder of Pictures, which stays writable. */
    public static String folderName = Environment.DIRECTORY_PICTURES + "/BabyShowerPhotoEditor";
}
