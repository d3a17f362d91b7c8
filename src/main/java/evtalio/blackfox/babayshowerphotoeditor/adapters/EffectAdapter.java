/*
 * Passes StickerAdapter the thumbnail id of each EffectItem, in list order, so position n shows
 * item n's thumbnail; the overlay ids are not passed.
 */
package evtalio.blackfox.babayshowerphotoeditor.adapters;

import android.content.Context;

import java.util.ArrayList;

import evtalio.blackfox.babayshowerphotoeditor.models.EffectItem;

/**
 * Shows the thumbnail of each overlay.
 */
public class EffectAdapter extends StickerAdapter {

    public EffectAdapter(Context context, ArrayList<EffectItem> items) {
        super(context, thumbnailsOf(items));
    }

    /**
     * Must be static, because it runs inside the super(...) call, before the instance exists.
     */
    private static ArrayList<Integer> thumbnailsOf(ArrayList<EffectItem> items) {
        ArrayList<Integer> thumbnails = new ArrayList<>();
        for (EffectItem item : items) {
            thumbnails.add(item.getThumbnail());
        }
        return thumbnails;
    }
}
