/*
 * Stand-in for the image loader that Image_Edit_Screen calls under short names for the overlay pick,
 * which no published package has: b(Context) starts a request, a(Integer) names the drawable,
 * a(float) the alpha, d() keeps the request as it is, and a(ImageView) puts the drawable into the
 * view at that alpha.
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

public class e_2 {

    private Integer resource;
    private float alpha = 1f;

    public static e_2 b(Context context) {
        return new e_2();
    }

    public e_2 a(Integer resource) {
        this.resource = resource;
        return this;
    }

    public e_2 a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public e_2 d() {
        return this;
    }

    public void a(ImageView view) {
        view.setImageResource(resource);
        view.setAlpha(alpha);
    }
}
