package evtalio.blackfox.babayshowerphotoeditor.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects of Image_Edit_Screen: each one sets a colour filter of its own on an ImageView,
 * so that a thumbnail previews exactly what the same call does to the photo.
 */
public class EffectFilters {

    /** Sets the 4x5 colour matrix m (rows red, green, blue, alpha) as the view's filter. */
    private static void apply(ImageView view, float[] m) {
        // Each row gives one output channel as a·R + b·G + c·B + d·A + e, with e in 0 to 255 units
        // and the result clamped to 0 to 255.
        view.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
    }

    /** Removes any effect. */
    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        ColorMatrix grey = new ColorMatrix();
        // A saturation of 0 leaves only brightness, so every colour turns grey.
        grey.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(grey));
    }

    /** Sepia. */
    public static void applyEffect4(ImageView view) {
        // The rows add up to more than 1 for red and green, so white clamps to 255 in those
        // channels and gets a warm cast in blue: about 239.
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect5(ImageView view) {
        // Each colour channel becomes 255 minus itself: 200 turns to 55. Alpha is untouched.
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm: more red, less blue. */
    public static void applyEffect6(ImageView view) {
        // Mid grey 128 becomes about 164, 134 and 102.
        apply(view, new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Cool: more blue, less red. */
    public static void applyEffect7(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.05f, 0, 0, 0,
                0, 0, 1.2f, 0, 10,
                0, 0, 0, 1, 0});
    }

    /** Brighter. */
    public static void applyEffect13(ImageView view) {
        // Adds 50 to each channel, so anything from 205 up clamps to white.
        apply(view, new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }

    /** Darker. */
    public static void applyEffect14(ImageView view) {
        // Scales every channel to 70%: 255 becomes 178.
        apply(view, new float[]{
                0.7f, 0, 0, 0, 0,
                0, 0.7f, 0, 0, 0,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Higher contrast. */
    public static void applyEffect15(ImageView view) {
        // 1.5x - 64 leaves 128 where it is and spreads values away from it: 40 clamps to 0 and 200
        // becomes 236.
        apply(view, new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
    }

    /** Faded: lower contrast, lifted blacks. */
    public static void applyEffect16(ImageView view) {
        // 0.6x + 60 turns black into 60 and white into 213.
        apply(view, new float[]{
                0.6f, 0, 0, 0, 60,
                0, 0.6f, 0, 0, 60,
                0, 0, 0.6f, 0, 60,
                0, 0, 0, 1, 0});
    }

    /** Vivid: stronger colours. */
    public static void applyEffect17(ImageView view) {
        ColorMatrix vivid = new ColorMatrix();
        // A saturation above 1 pushes colours further from grey.
        vivid.setSaturation(1.8f);
        view.setColorFilter(new ColorMatrixColorFilter(vivid));
    }

    /** Rose tint. */
    public static void applyEffect18(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 40,
                0, 0.85f, 0, 0, 0,
                0, 0, 0.95f, 0, 20,
                0, 0, 0, 1, 0});
    }

    /** Green tint. */
    public static void applyEffect19(ImageView view) {
        apply(view, new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1, 0, 0, 40,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red and blue swapped. */
    public static void applyEffect20(ImageView view) {
        // Red and blue trade places; green and alpha stay.
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
