package evtalio.blackfox.babayshowerphotoeditor.shared;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts density-independent pixels to pixels on this display, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // 24 dp at a density of 2.625 give 63 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
