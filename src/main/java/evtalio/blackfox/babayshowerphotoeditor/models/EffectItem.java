package evtalio.blackfox.babayshowerphotoeditor.models;

/**
 * One entry of the overlay list: the thumbnail shown in the list and the overlay it puts on the photo.
 */
public class EffectItem {

    private int thumbnail;
    private int overlay;

    public EffectItem(int thumbnail, int overlay) {
        this.thumbnail = thumbnail;
        this.overlay = overlay;
    }

    /**
     * A drawable resource id; EffectAdapter shows it through StickerAdapter.
     */
    public int getThumbnail() {
        return thumbnail;
    }

    public int getOverlay() {
        return overlay;
    }
}
