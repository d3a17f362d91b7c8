package evtalio.blackfox.babayshowerphotoeditor;

/**
 * Callbacks by which a placed view asks its screen to act on the others.
 */
public class ControlCallbacks {

    /**
     * StickerView calls onHide on every first touch, even when it is already selected.
     */
    public interface HideCallback {
        /** Called before a sticker shows its controls, so the screen can hide everyone else's. */
        void onHide();
    }
}
