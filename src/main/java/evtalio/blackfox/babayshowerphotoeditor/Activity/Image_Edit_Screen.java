/*
 * Edits one photo taken from BitmapHolder.sourceBitmap inside mainFrame, which onCreate sizes to
 * the bitmap's pixel width and height. onClick routes every tap by view id: color filters go to
 * imageView, overlay picks are loaded by Glide into bikeView, stickers, caps and text images
 * become StickerView children of mainFrame, and the pen and eraser panels switch DrawView's mode.
 * Most panel cases show one panel and hide the rest one by one. Saving draws mainFrame into a
 * bitmap, writes it as a JPEG and opens ShareActivity. bindMainViews must run before
 * bindEffectViews, which already uses drawView.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import evtalio.blackfox.babayshowerphotoeditor.ControlCallbacks;
import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.StickerView;
import evtalio.blackfox.babayshowerphotoeditor.TextVieew.EditTextActivity;
import evtalio.blackfox.babayshowerphotoeditor.adapters.EffectAdapter;
import evtalio.blackfox.babayshowerphotoeditor.adapters.StickerAdapter;
import evtalio.blackfox.babayshowerphotoeditor.models.EffectItem;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;
import evtalio.blackfox.babayshowerphotoeditor.utils.EffectFilters;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class Image_Edit_Screen extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * editRequestCode tags the EditTextActivity request so onActivityResult can tell that answer
     * apart; imageWidth and imageHeight are copied from the source bitmap in onCreate and used to
     * size rootLayout and mainFrame.
     */
    public static int editRequestCode = 100, imageWidth, imageHeight;
    /**
     * Set up in bindEffectViews with a range of 0 to 100 and a start value of 25.
     */
    public static SeekBar eraserSeekBar;
    /**
     * Absolute path of the JPEG most recently named by saveBitmap; saveAndShare starts
     * ShareActivity with no extras, so this static field is where the path is kept.
     */
    public static String savedImagePath;
    private StickerAdapter capAdapter;
    private LinearLayout penLayout;
    private LinearLayout eraserLayout;
    /**
     * Drawing surface; its touch flag is set with the strings "true" and "false", and "false" is
     * set only while the pen or eraser panel is being opened.
     */
    DrawView drawView;
    /**
     * Target view for the overlay pictures chosen in the overlay list.
     */
    ImageView bikeView;
    ImageView overlayImage;
    private RelativeLayout rootLayout;
    HorizontalScrollView effectScrollView;
    private HorizontalScrollView tabBar;
    HListView stickerList;
    HListView effectList;
    HListView beardList;
    HListView capList;
    LinearLayout effectListLayout;
    LinearLayout effectsLayout, overlayPanel, stickerPanel, beardPanel, capPanel;
    RelativeLayout effectsThumbLayout;
    RelativeLayout stickersThumbLayout;
    RelativeLayout overlayThumbLayout;
    RelativeLayout beardThumbLayout;
    RelativeLayout capThumbLayout;
    FrameLayout mainFrame;
    ImageView imageView;
    private ImageView openEraseButton;
    ImageView backButton, effectCancelButton, stickerCancelButton, overlayCancelButton, beardCancelButton;
    ImageView capCancelButton, originalEffectButton, effectButton1, effectButton4, effectButton5, effectButton6;
    ImageView effectButton7, effectButton13, effectButton14, effectButton15, effectButton16, effectButton17;
    ImageView effectButton18, effectButton19, effectButton20, openEffectButton, openOverlayButton, openStickerButton;
    ImageView openTextButton, openSaveButton, openCapButton;
    private StickerAdapter stickerAdapter;
    private StickerView currentSticker;
    private int selectedIndex = -1;
    private ArrayList<ImageView> spareImageViews = new ArrayList<>();
    private ArrayList<ImageView> overlayViews = new ArrayList<>();
    private ArrayList<ImageView> effectViews = new ArrayList<>();
    /**
     * Every StickerView placed on mainFrame, in the order added; hideStickerBorders walks this
     * list.
     */
    private ArrayList<View> placedViews = new ArrayList<>();
    /**
     * Holds the same StickerView objects as placedViews in the same order, since each of the three
     * places that add a sticker appends to both; hideStickerViews walks this one.
     */
    private ArrayList<StickerView> stickerLayers = new ArrayList<>();
    /**
     * Rebuilt by loadStickerIds each time the sticker panel opens; a list index is also the
     * adapter position that gets tapped.
     */
    private ArrayList<Integer> stickerIds;
    private Integer selectedStickerId;
    private Integer selectedCapId;
    private ArrayList<Integer> capIds;

    private ArrayList<EffectItem> effectItems;
    private ImageView openMagicButton;
    private SeekBar penAlphaSeekBar, penSizeSeekBar;

    /**
     * Pen size range for penSizeSeekBar: its max becomes (10 - 4) / 1 = 6, and onProgressChanged
     * maps progress p to size 4 + 10 - p, so the bar gives 14 at position 0 down to 8 at position
     * 6, shrinking the brush as the thumb moves right.
     */
    int maxPenSize = 10;
    int minPenSize = 4;
    int penStep = 1;
    int penOffset = 0;

    /**
     * Brush bitmaps handed to DrawView; every update clears it first, so after bindEffectViews it
     * holds exactly one decoded drawable, a1 at the start.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Frames around the 22 brush thumbnails: index i holds imgLay(i+1), and highlightLayer gives
     * the border to one of them.
     */
    private View[] imageLayers = new View[22];
    ArrayList<Integer> pendingIds = new ArrayList<>();
    /**
     * Given to every StickerView this activity creates; whenever a sticker calls onHide, the
     * control items of all placed stickers are hidden.
     */
    private ControlCallbacks.HideCallback stickerListener = new ControlCallbacks.HideCallback() {
        @Override
        public void onHide() {
            hideStickerBorders();
        }
    };

    /**
     * Renders view into a new ARGB_8888 bitmap of the view's current width and height, so
     * everything drawn inside it at that moment, children included, ends up in the result. The
     * view must already be laid out, since a width or height of 0 makes Bitmap.createBitmap throw.
     * It is called on mainFrame, whose layout params onCreate sets to the source bitmap's size, so
     * a 1080 by 1440 source requests a 1080 by 1440 capture.
     */
    private Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into BitmapHolder.folderName under external storage,
     * then asks the media scanner to index the file. Returns whether the file was written; an error
     * is printed and told in a toast.
     */
    private boolean saveBitmap(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");

        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        File location = new File(root + "/" + BitmapHolder.folderName);
        // The boolean result is ignored; if the folder can't be made, the FileOutputStream below
        // throws and the method returns false through the catch.
        location.mkdirs();

        // Names the file by local time down to the second, as yyyyMMdd_HHmmss plus ".jpeg"; two
        // saves in the same second get the same name, and the second write replaces the first file
        // because FileOutputStream truncates it.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpeg";

        File f = new File(location, imageFileName);
        // cache_uri is only logged; the path kept is the plain one built on the next line.
        String cache_uri = "file://" + root + "/" + BitmapHolder.folderName + "/" + imageFileName;
        String newFilePath = root + "/" + BitmapHolder.folderName + "/" + imageFileName;
        // savedImagePath is set before the write is attempted. It holds the new path even when the
        // write below fails, and then saveAndShare doesn't open the share screen.
        savedImagePath = newFilePath;
        Log.d("cache uri=", cache_uri);

        try {

            OutputStream fOut = new FileOutputStream(f);

            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so any
            // transparent pixels in the capture lose their transparency in the file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            new MediaScanTask(this, f);
            // Asks the system media scanner to index the new file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            // Reached only after compress, flush and close have all returned without throwing.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Binds the fourteen filter buttons and previews each filter on its own button, sets
     * DrawView's first brush bitmap, configures the eraser bar and fills imageLayers. It
     * dereferences drawView, so onCreate calls bindMainViews first; running this earlier throws a
     * NullPointerException.
     */
    private void bindEffectViews() {
        originalEffectButton = (ImageView) findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);
        effectButton1 = (ImageView) findViewById(R.id.ef1);
        effectButton1.setOnClickListener(this);
        effectButton4 = (ImageView) findViewById(R.id.ef4);
        effectButton4.setOnClickListener(this);
        effectButton5 = (ImageView) findViewById(R.id.ef5);
        effectButton5.setOnClickListener(this);
        effectButton6 = (ImageView) findViewById(R.id.ef6);
        effectButton6.setOnClickListener(this);
        effectButton7 = (ImageView) findViewById(R.id.ef7);
        effectButton7.setOnClickListener(this);
        effectButton13 = (ImageView) findViewById(R.id.ef13);
        effectButton13.setOnClickListener(this);
        effectButton14 = (ImageView) findViewById(R.id.ef14);
        effectButton14.setOnClickListener(this);
        effectButton15 = (ImageView) findViewById(R.id.ef15);
        effectButton15.setOnClickListener(this);
        effectButton16 = (ImageView) findViewById(R.id.ef16);
        effectButton16.setOnClickListener(this);
        effectButton17 = (ImageView) findViewById(R.id.ef17);
        effectButton17.setOnClickListener(this);
        effectButton18 = (ImageView) findViewById(R.id.ef18);
        effectButton18.setOnClickListener(this);
        effectButton19 = (ImageView) findViewById(R.id.ef19);
        effectButton19.setOnClickListener(this);
        effectButton20 = (ImageView) findViewById(R.id.ef20);
        effectButton20.setOnClickListener(this);
        // Starting brush is a1, the same drawable the img1 case picks, so DrawView has one bitmap
        // before any thumbnail is tapped.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.a1));
        drawView.setBitmap(bitmaps);
        drawView.setIs_touch("true");

        eraserSeekBar = (SeekBar) findViewById(R.id.eraser_seek);
        eraserSeekBar.setOnSeekBarChangeListener(this);
        eraserSeekBar.setMax(100);
        eraserSeekBar.setProgress(25);
        // Array order follows the id numbers: imageLayers[0] is imgLay1 and imageLayers[21] is
        // imgLay22. highlightLayer reads every slot, so all 22 must be filled before it runs.
        imageLayers[0] = findViewById(R.id.imgLay1);
        imageLayers[1] = findViewById(R.id.imgLay2);
        imageLayers[2] = findViewById(R.id.imgLay3);
        imageLayers[3] = findViewById(R.id.imgLay4);
        imageLayers[4] = findViewById(R.id.imgLay5);
        imageLayers[5] = findViewById(R.id.imgLay6);
        imageLayers[6] = findViewById(R.id.imgLay7);
        imageLayers[7] = findViewById(R.id.imgLay8);
        imageLayers[8] = findViewById(R.id.imgLay9);
        imageLayers[9] = findViewById(R.id.imgLay10);
        imageLayers[10] = findViewById(R.id.imgLay11);
        imageLayers[11] = findViewById(R.id.imgLay12);
        imageLayers[12] = findViewById(R.id.imgLay13);
        imageLayers[13] = findViewById(R.id.imgLay14);
        imageLayers[14] = findViewById(R.id.imgLay15);
        imageLayers[15] = findViewById(R.id.imgLay16);
        imageLayers[16] = findViewById(R.id.imgLay17);
        imageLayers[17] = findViewById(R.id.imgLay18);
        imageLayers[18] = findViewById(R.id.imgLay19);
        imageLayers[19] = findViewById(R.id.imgLay20);
        imageLayers[20] = findViewById(R.id.imgLay21);
        imageLayers[21] = findViewById(R.id.imgLay22);


        // Each button gets the filter it stands for applied to itself, making it a preview;
        // onClick applies the same method to imageView when that button is tapped.
        EffectFilters.applyOriginal(originalEffectButton);
        EffectFilters.applyEffect1(effectButton1);
        EffectFilters.applyEffect4(effectButton4);
        EffectFilters.applyEffect5(effectButton5);
        EffectFilters.applyEffect6(effectButton6);
        EffectFilters.applyEffect7(effectButton7);
        EffectFilters.applyEffect13(effectButton13);
        EffectFilters.applyEffect14(effectButton14);
        EffectFilters.applyEffect15(effectButton15);
        EffectFilters.applyEffect16(effectButton16);
        EffectFilters.applyEffect17(effectButton17);
        EffectFilters.applyEffect18(effectButton18);
        EffectFilters.applyEffect19(effectButton19);
        EffectFilters.applyEffect20(effectButton20);
    }

    /**
     * Looks up the toolbar buttons, panels, lists and drawing controls and registers this activity
     * as their click or seek listener. It also binds drawView, which bindEffectViews needs.
     */
    private void bindMainViews() {
        openEffectButton = (ImageView) findViewById(R.id.open_effect);
        openEffectButton.setOnClickListener(this);

        openCapButton = (ImageView) findViewById(R.id.open_caps);
        openCapButton.setOnClickListener(this);

        openOverlayButton = (ImageView) findViewById(R.id.open_overlay);
        openOverlayButton.setOnClickListener(this);

        openStickerButton = (ImageView) findViewById(R.id.open_stickers);
        openStickerButton.setOnClickListener(this);

        openTextButton = (ImageView) findViewById(R.id.open_text);
        openTextButton.setOnClickListener(this);

        openSaveButton = (ImageView) findViewById(R.id.open_save);
        openSaveButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        tabBar = (HorizontalScrollView) findViewById(R.id.tab_bar);
        bikeView = (ImageView) findViewById(R.id.bike_view);
        imageView = (ImageView) findViewById(R.id.image_view);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        effectCancelButton = (ImageView) findViewById(R.id.btn_cancel1);
        effectCancelButton.setOnClickListener(this);

        beardCancelButton = (ImageView) findViewById(R.id.beard_btn_cancel2);
        beardCancelButton.setOnClickListener(this);

        capCancelButton = (ImageView) findViewById(R.id.cap_btn_cancel2);
        capCancelButton.setOnClickListener(this);

        stickerCancelButton = (ImageView) findViewById(R.id.btn_cancel2);
        stickerCancelButton.setOnClickListener(this);

        overlayCancelButton = (ImageView) findViewById(R.id.btn_cancel3);
        overlayCancelButton.setOnClickListener(this);

        overlayImage = (ImageView) findViewById(R.id.image_overlay);
        effectScrollView = (HorizontalScrollView) findViewById(R.id.HL_Effact);
        drawView = (DrawView) findViewById(R.id.drawview);

        stickerList = (HListView) findViewById(R.id.list_stickers);
        effectList = (HListView) findViewById(R.id.list_effect);
        beardList = (HListView) findViewById(R.id.list_beard);
        capList = (HListView) findViewById(R.id.list_cap);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);

        effectsLayout = (LinearLayout) findViewById(R.id.lin_effects);
        overlayPanel = (LinearLayout) findViewById(R.id.overlay_show);
        stickerPanel = (LinearLayout) findViewById(R.id.sticker_show);
        beardPanel = (LinearLayout) findViewById(R.id.beard_show);
        capPanel = (LinearLayout) findViewById(R.id.cap_show);

        effectsThumbLayout = (RelativeLayout) findViewById(R.id.effects_thump);
        stickersThumbLayout = (RelativeLayout) findViewById(R.id.stickers_thump);
        overlayThumbLayout = (RelativeLayout) findViewById(R.id.overlay_thump);
        beardThumbLayout = (RelativeLayout) findViewById(R.id.beard_thump);
        capThumbLayout = (RelativeLayout) findViewById(R.id.cap_thump);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        // A tap on the frame reaches the main_frame case of onClick, which hides the controls of
        // every sticker.
        mainFrame.setOnClickListener(this);


        openMagicButton = (ImageView) findViewById(R.id.open_magic);
        openMagicButton.setOnClickListener(this);


        penAlphaSeekBar = (SeekBar) findViewById(R.id.seek_pen);
        penAlphaSeekBar.setOnSeekBarChangeListener(this);
        penLayout = (LinearLayout) findViewById(R.id.pen_lin);
        penSizeSeekBar = (SeekBar) findViewById(R.id.pen_seek);
        penSizeSeekBar.setOnSeekBarChangeListener(this);
        // (10 - 4) / 1 = 6, so the bar has positions 0 to 6; onProgressChanged turns each position
        // into a brush size.
        penSizeSeekBar.setMax((maxPenSize - minPenSize) / penStep);


        openEraseButton = (ImageView) findViewById(R.id.open_erase);
        openEraseButton.setOnClickListener(this);
        eraserLayout = (LinearLayout) findViewById(R.id.eraser_lin);

    }

    /**
     * Captures mainFrame, saves it, and opens ShareActivity only when the write succeeded. The
     * intent carries no extras; the file's path is left in savedImagePath. When the write fails,
     * saveBitmap has already shown its failure toast and the screen stays as it is.
     */
    private void saveAndShare() {
        Log.v("TAG", "saveImageInCache is called");
        Bitmap b = captureView(mainFrame);
        if (!saveBitmap(b)) {
            return;
        }
        Log.d("BitmapWidth", String.valueOf(b.getWidth()));
        Log.d("BitmapHeight", String.valueOf(b.getHeight()));
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilt on each open_stickers tap: a new id list, adapter and click listener replace the old
     * ones, while stickers already placed stay on mainFrame.
     */
    private void setupStickerList() {
        loadStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {

                // Each tap places a new sticker; tapping the same item twice adds two separate
                // StickerViews.
                selectedStickerId = stickerIds.get(position);
                currentSticker = new StickerView(Image_Edit_Screen.this, stickerListener);
                currentSticker.setImageResource(selectedStickerId);
                stickerLayers.add(currentSticker);

                // addView appends the sticker as mainFrame's last child, so it's drawn above the
                // frame's earlier children. The same object goes into placedViews so both lists
                // stay in step.
                mainFrame.addView(stickerLayers.get(stickerLayers.size() - 1));
                placedViews.add(stickerLayers.get(stickerLayers.size() - 1));
                Log.e("mViews.size", String.valueOf(placedViews.size()));
            }
        });

    }

    /**
     * Sticker drawables sticker_1 to sticker_22 in order; the adapter shows them in this order and
     * item clicks index this list.
     */
    private void loadStickerIds() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
    }

    /**
     * Same flow as setupStickerList but over capIds; the chosen id is kept in selectedCapId, and
     * the placed view is an ordinary StickerView tracked in the same two lists.
     */
    private void setupCapList() {
        loadCapIds();
        capAdapter = new StickerAdapter(this, capIds);
        capList.setAdapter(capAdapter);

        capList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {

                selectedCapId = capIds.get(position);
                currentSticker = new StickerView(Image_Edit_Screen.this, stickerListener);
                currentSticker.setImageResource(selectedCapId);
                stickerLayers.add(currentSticker);

                mainFrame.addView(stickerLayers.get(stickerLayers.size() - 1));
                placedViews.add(stickerLayers.get(stickerLayers.size() - 1));
                Log.e("mViews.size", String.valueOf(placedViews.size()));
            }
        });

    }

    /**
     * Hides the control items of each StickerView in stickerLayers; an empty list makes it a
     * no-op.
     */
    private void hideStickerViews() {
        for (int i = 0; i < stickerLayers.size(); i++) {
            stickerLayers.get(i).setControlItemsHidden(true);
        }
    }

    /**
     * 19 entries: sticker_47 to sticker_51, then sticker_38 to sticker_51, so sticker_47 to
     * sticker_51 sit at positions 0 to 4 and again at 14 to 18. A tap on either copy places the
     * same drawable, since the click handler reads the id at the tapped position.
     */
    private void loadCapIds() {
        capIds = new ArrayList<>();
        capIds.add(R.drawable.sticker_47);
        capIds.add(R.drawable.sticker_48);
        capIds.add(R.drawable.sticker_49);
        capIds.add(R.drawable.sticker_50);
        capIds.add(R.drawable.sticker_51);
        capIds.add(R.drawable.sticker_38);
        capIds.add(R.drawable.sticker_39);
        capIds.add(R.drawable.sticker_40);
        capIds.add(R.drawable.sticker_41);
        capIds.add(R.drawable.sticker_42);
        capIds.add(R.drawable.sticker_43);
        capIds.add(R.drawable.sticker_44);
        capIds.add(R.drawable.sticker_45);
        capIds.add(R.drawable.sticker_46);
        capIds.add(R.drawable.sticker_47);
        capIds.add(R.drawable.sticker_48);
        capIds.add(R.drawable.sticker_49);
        capIds.add(R.drawable.sticker_50);
        capIds.add(R.drawable.sticker_51);
    }


    /**
     * Builds 16 thumbnail and overlay pairs: position 0 pairs the none thumbnail with the trans
     * overlay, and positions 1 to 15 pair t1..t15 with o_1..o_15. The overlay click listener in
     * onClick reads getOverlay() at the tapped position, so list order and adapter order must
     * match. Called on every open_overlay tap, replacing both the list and the adapter.
     */
    private void setupEffectList(){
        effectItems = new ArrayList<EffectItem>();

        effectItems.add(new EffectItem(R.drawable.none, R.drawable.trans));
        effectItems.add(new EffectItem(R.drawable.t1, R.drawable.o_1));
        effectItems.add(new EffectItem(R.drawable.t2, R.drawable.o_2));
        effectItems.add(new EffectItem(R.drawable.t3, R.drawable.o_3));
        effectItems.add(new EffectItem(R.drawable.t4, R.drawable.o_4));
        effectItems.add(new EffectItem(R.drawable.t5, R.drawable.o_5));
        effectItems.add(new EffectItem(R.drawable.t6, R.drawable.o_6));
        effectItems.add(new EffectItem(R.drawable.t7, R.drawable.o_7));
        effectItems.add(new EffectItem(R.drawable.t8, R.drawable.o_8));
        effectItems.add(new EffectItem(R.drawable.t9, R.drawable.o_9));
        effectItems.add(new EffectItem(R.drawable.t10, R.drawable.o_10));
        effectItems.add(new EffectItem(R.drawable.t11, R.drawable.o_11));
        effectItems.add(new EffectItem(R.drawable.t12, R.drawable.o_12));
        effectItems.add(new EffectItem(R.drawable.t13, R.drawable.o_13));
        effectItems.add(new EffectItem(R.drawable.t14, R.drawable.o_14));
        effectItems.add(new EffectItem(R.drawable.t15, R.drawable.o_15));

        final EffectAdapter effectAdapter = new EffectAdapter(this, effectItems);
        effectList.setAdapter(effectAdapter);

    }

    /**
     * Walks placedViews and hides the controls on each entry that is a StickerView; the instanceof
     * check skips any other view type in the list.
     */
    private void hideStickerBorders() {
        for (int i = 0; i < placedViews.size(); i++) {
            View stickerView = placedViews.get(i);
            if (stickerView instanceof StickerView) {
                StickerView sticker = (StickerView) stickerView;
                sticker.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Places the picture EditTextActivity left in BitmapHolder.textBitmap as a new StickerView on
     * top of mainFrame, tracked in both sticker lists. Runs from onActivityResult only after that
     * activity returns RESULT_OK; the result Intent itself isn't read.
     */
    private void addCapturedImage() {
        currentSticker = new StickerView(this, stickerListener);
        currentSticker.setImageBitmap(BitmapHolder.textBitmap);
        stickerLayers.add(currentSticker);
        mainFrame.addView(stickerLayers.get(stickerLayers.size() - 1));
        placedViews.add(stickerLayers.get(stickerLayers.size() - 1));
    }

    /**
     * Gives the image_border drawable to the layer whose id equals id and a transparent background
     * to every other layer, so at most one frame is highlighted. An id that matches no layer
     * clears all 22.
     */
    public void highlightLayer(int id) {
        for (int i = 0; i < imageLayers.length; i++) {
            if (imageLayers[i].getId() == id) {
                imageLayers[i].setBackground(getResources().getDrawable(R.drawable.image_border));
            } else {
                imageLayers[i].setBackgroundColor(getResources().getColor(R.color.colorTranspernt));
            }
        }
    }

    /**
     * Hides both drawing panels. open_magic and open_erase read their own panel's visibility first,
     * so a second tap closes the panel.
     */
    public void hideDrawingPanels() {
        eraserLayout.setVisibility(View.GONE);
        penLayout.setVisibility(View.GONE);
    }

    /**
     * Only a RESULT_OK answer to editRequestCode (100) adds a sticker; cancelled or other results
     * leave the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == editRequestCode) {
                addCapturedImage();
            }
        }
    }

    /**
     * Doesn't call super, so the back key never closes this screen: it only hides the pen and
     * eraser panels and resets DrawView's touch flag to "true". Leaving goes through the ivBack
     * dialog.
     */
    @Override
    public void onBackPressed() {
        penLayout.setVisibility(View.GONE);
        drawView.setIs_touch("true");
        eraserLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches each tap by view id. Filter buttons change only imageView, so overlays, stickers
     * and drawing keep their look. The img cases swap the single brush bitmap and move the
     * highlight. Each open_ case shows its panel and hides the others by naming them one by one,
     * so a panel left out of a case's list stays visible when that case runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ef_original:
                EffectFilters.applyOriginal(imageView);
                break;

            case R.id.ef1:
                EffectFilters.applyEffect1(imageView);
                break;

            case R.id.ef4:
                EffectFilters.applyEffect4(imageView);
                break;

            case R.id.ef5:
                EffectFilters.applyEffect5(imageView);
                break;

            case R.id.ef6:
                EffectFilters.applyEffect6(imageView);
                break;

            case R.id.ef7:
                EffectFilters.applyEffect7(imageView);
                break;

            case R.id.ef13:
                EffectFilters.applyEffect13(imageView);
                break;

            case R.id.ef14:
                EffectFilters.applyEffect14(imageView);
                break;

            case R.id.ef15:
                EffectFilters.applyEffect15(imageView);
                break;

            case R.id.ef16:
                EffectFilters.applyEffect16(imageView);
                break;

            case R.id.ef17:
                EffectFilters.applyEffect17(imageView);
                break;

            case R.id.ef18:
                EffectFilters.applyEffect18(imageView);
                break;

            case R.id.ef19:
                EffectFilters.applyEffect19(imageView);
                break;

            case R.id.ef20:
                EffectFilters.applyEffect20(imageView);
                break;

            // Each cancel button hides itself along with its panel; the matching open_ button
            // shows them again.
            case R.id.btn_cancel1:
                effectCancelButton.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectScrollView.setVisibility(View.GONE);
                break;

            case R.id.btn_cancel2:
                stickerCancelButton.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);

                break;

            case R.id.btn_cancel3:
                overlayCancelButton.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                break;

            case R.id.beard_btn_cancel2:
                beardCancelButton.setVisibility(View.GONE);
                beardThumbLayout.setVisibility(View.GONE);
                break;

            case R.id.cap_btn_cancel2:
                capCancelButton.setVisibility(View.GONE);
                capThumbLayout.setVisibility(View.GONE);
                break;

            // The isEmpty check only skips an empty loop; hideStickerBorders then does the same
            // hiding through placedViews, which holds the same views.
            case R.id.main_frame:
                if (!stickerLayers.isEmpty()) {
                    hideStickerViews();
                }
                hideStickerBorders();
                break;

            // Each img case takes the same three steps: clear bitmaps so it keeps a single entry,
            // move the highlight to the matching imgLay frame, then hand DrawView the newly
            // decoded drawable. For example, img10 highlights imgLay10 and loads j1.
            case R.id.img1:
                bitmaps.clear();
                highlightLayer(R.id.imgLay1);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.a1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img10:
                bitmaps.clear();
                highlightLayer(R.id.imgLay10);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.j1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img11:
                bitmaps.clear();
                highlightLayer(R.id.imgLay11);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.k1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img12:
                bitmaps.clear();
                highlightLayer(R.id.imgLay12);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.l1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img13:
                bitmaps.clear();
                highlightLayer(R.id.imgLay13);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.m1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img14:
                bitmaps.clear();
                highlightLayer(R.id.imgLay14);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.n1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img15:
                bitmaps.clear();
                highlightLayer(R.id.imgLay15);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.o1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img16:
                bitmaps.clear();
                highlightLayer(R.id.imgLay16);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.p1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img17:
                bitmaps.clear();
                highlightLayer(R.id.imgLay17);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.q1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img18:
                bitmaps.clear();
                highlightLayer(R.id.imgLay18);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.r1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img19:
                bitmaps.clear();
                highlightLayer(R.id.imgLay19);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.r2));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img2:
                bitmaps.clear();
                highlightLayer(R.id.imgLay2);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.b1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img20:
                bitmaps.clear();
                highlightLayer(R.id.imgLay20);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.u1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img21:
                bitmaps.clear();
                highlightLayer(R.id.imgLay21);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img22:
                bitmaps.clear();
                highlightLayer(R.id.imgLay22);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.w1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img3:
                bitmaps.clear();
                highlightLayer(R.id.imgLay3);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.c1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img4:
                bitmaps.clear();
                highlightLayer(R.id.imgLay4);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.d1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img5:
                bitmaps.clear();
                highlightLayer(R.id.imgLay5);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.e1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img6:
                bitmaps.clear();
                highlightLayer(R.id.imgLay6);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.f1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img7:
                bitmaps.clear();
                highlightLayer(R.id.imgLay7);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.g1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img8:
                bitmaps.clear();
                highlightLayer(R.id.imgLay8);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.h1));
                drawView.setBitmap(bitmaps);
                break;

            case R.id.img9:
                bitmaps.clear();
                highlightLayer(R.id.imgLay9);
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.i1));
                drawView.setBitmap(bitmaps);
                break;

            // Asks before leaving: Yes finishes the activity and discards unsaved work, while No
            // only dismisses the dialog. pd is final so the No callback can reach it.
            case R.id.ivBack:
                final PrettyDialog pd = new PrettyDialog(this);
                pd.setIconTint(R.color.red_e73a3d1)
                        .setTitle("Exit")
                        .setMessage("Do you Want Go Back ,It will remove your Work")
                        .addButton("Yes", R.color.white, R.color.buttoninstall, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        }).addButton("No", R.color.white, R.color.red_e73a3d, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        pd.dismiss();
                    }
                })
                        .show();
                break;

            // Shows the filter row and hides every other panel. effectList belongs to the overlay
            // panel, so it is hidden here too.
            case R.id.open_effect:
                effectScrollView.setVisibility(View.VISIBLE);
                effectListLayout.setVisibility(View.VISIBLE);
                effectsThumbLayout.setVisibility(View.VISIBLE);
                effectCancelButton.setVisibility(View.VISIBLE);
                stickerCancelButton.setVisibility(View.GONE);
                drawView.setIs_touch("true");
                overlayPanel.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                stickersThumbLayout.setVisibility(View.GONE);
                overlayCancelButton.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                penLayout.setVisibility(View.GONE);
                eraserLayout.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                beardCancelButton.setVisibility(View.GONE);
                beardThumbLayout.setVisibility(View.GONE);
                beardList.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                capCancelButton.setVisibility(View.GONE);
                capThumbLayout.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                break;

            // Overlay picks are loaded into bikeView, over the photo: a half-size thumbnail shows
            // first, then the full overlay fades in.
            case R.id.open_overlay:
                // Rebuilt on each tap, so effectItems and the adapter are freshly paired before
                // the listener below reads positions from effectItems.
                setupEffectList();
                overlayPanel.setVisibility(View.VISIBLE);
                overlayThumbLayout.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.VISIBLE);
                overlayCancelButton.setVisibility(View.VISIBLE);

                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                effectCancelButton.setVisibility(View.GONE);
                stickerCancelButton.setVisibility(View.GONE);
                drawView.setIs_touch("true");
                stickerList.setVisibility(View.GONE);
                stickersThumbLayout.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                penLayout.setVisibility(View.GONE);
                eraserLayout.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                beardCancelButton.setVisibility(View.GONE);
                beardThumbLayout.setVisibility(View.GONE);
                beardList.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                capCancelButton.setVisibility(View.GONE);
                capThumbLayout.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);

                // The overlay click listener is registered here rather than during setup, so
                // tapping an overlay triggers no item click until this panel has been opened once;
                // each opening replaces the listener.
                effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
                        Glide.with(getApplicationContext())
                                .load(effectItems.get(position).getOverlay())
                                .thumbnail(0.5f)
                                .crossFade()
                                .into(bikeView);
                    }
                });

                break;

            // Opens the sticker panel; setupStickerList rebuilds its list and listener each time.
            case R.id.open_stickers:
                setupStickerList();
                stickerPanel.setVisibility(View.VISIBLE);
                stickerCancelButton.setVisibility(View.VISIBLE);
                stickersThumbLayout.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.VISIBLE);
                drawView.setIs_touch("true");

                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                effectCancelButton.setVisibility(View.GONE);
                penLayout.setVisibility(View.GONE);
                eraserLayout.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                overlayCancelButton.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                beardCancelButton.setVisibility(View.GONE);
                beardThumbLayout.setVisibility(View.GONE);
                beardList.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                capCancelButton.setVisibility(View.GONE);
                capThumbLayout.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                break;

            // Toggles the pen panel. penVisibility is read before hideDrawingPanels hides both
            // panels, so the check still sees the old state: GONE opens the pen in PAINT mode with
            // the current brush bitmap, and any other state leaves both panels closed and sets the
            // touch flag back to "true".
            case R.id.open_magic:
                int penVisibility = penLayout.getVisibility();
                hideDrawingPanels();
                if (penVisibility == View.GONE) {
                    drawView.setIs_touch("false");
                    drawView.setBitmap(bitmaps);
                    drawView.drawMode = DrawView.DrawMode.PAINT;
                    penLayout.setVisibility(View.VISIBLE);
                    eraserLayout.setVisibility(View.GONE);
                    capPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    effectScrollView.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    effectCancelButton.setVisibility(View.GONE);
                    stickerCancelButton.setVisibility(View.GONE);
                    overlayCancelButton.setVisibility(View.GONE);
                } else {
                    drawView.setIs_touch("true");
                    penLayout.setVisibility(View.GONE);
                    // What was painted stays on screen, and in the saved picture.
                    drawView.setVisibility(View.VISIBLE);
                }
                break;

            // Same toggle as open_magic for the eraser panel, in ERASE mode; unlike the pen case
            // it doesn't pass bitmaps again, so DrawView keeps whatever bitmap list it last
            // received.
            case R.id.open_erase:
                int eraserVisibility = eraserLayout.getVisibility();
                hideDrawingPanels();
                if (eraserVisibility == View.GONE) {
                    drawView.setIs_touch("false");
                    drawView.drawMode = DrawView.DrawMode.ERASE;
                    eraserLayout.setVisibility(View.VISIBLE);
                    penLayout.setVisibility(View.GONE);
                    capPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    effectScrollView.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    effectCancelButton.setVisibility(View.GONE);
                    stickerCancelButton.setVisibility(View.GONE);
                    overlayCancelButton.setVisibility(View.GONE);
                } else {
                    drawView.setIs_touch("true");
                    eraserLayout.setVisibility(View.GONE);
                }
                break;

            // Shows the cap panel with a rebuilt list and hides all other panels, as open_stickers
            // does for stickers.
            case R.id.open_caps:
                setupCapList();
                capPanel.setVisibility(View.VISIBLE);
                capCancelButton.setVisibility(View.VISIBLE);
                capThumbLayout.setVisibility(View.VISIBLE);
                capList.setVisibility(View.VISIBLE);

                beardPanel.setVisibility(View.GONE);
                beardCancelButton.setVisibility(View.GONE);
                beardThumbLayout.setVisibility(View.GONE);
                beardList.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                stickerCancelButton.setVisibility(View.GONE);
                stickersThumbLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                penLayout.setVisibility(View.GONE);
                eraserLayout.setVisibility(View.GONE);
                drawView.setIs_touch("true");

                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                effectCancelButton.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                overlayCancelButton.setVisibility(View.GONE);
                break;

            // The text screen's answer arrives in onActivityResult under editRequestCode, and its
            // image is then placed by addCapturedImage.
            case R.id.open_text:
                Intent intent = new Intent(this, EditTextActivity.class);
                startActivityForResult(intent, editRequestCode);
                drawView.setIs_touch("true");
                break;

            // Sticker control items are hidden before saveAndShare draws mainFrame, because the
            // capture includes whatever the sticker views show at that moment.
            case R.id.open_save:
                if (!stickerLayers.isEmpty()) {
                    hideStickerViews();
                }
                effectCancelButton.setVisibility(View.GONE);
                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                penLayout.setVisibility(View.GONE);
                eraserLayout.setVisibility(View.GONE);
                stickerCancelButton.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                overlayCancelButton.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                saveAndShare();
                break;

        }
    }

    /**
     * Binding comes first, bindMainViews before bindEffectViews. BitmapHolder.sourceBitmap must
     * already be set when this screen opens, since a null bitmap fails at getWidth. rootLayout is
     * centered, and both it and mainFrame are sized to the bitmap's pixels, so a 720 by 960 photo
     * gets a 720 by 960 frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__edit__screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindMainViews();
        bindEffectViews();

        imageView.setImageBitmap(BitmapHolder.sourceBitmap);
        imageWidth = BitmapHolder.sourceBitmap.getWidth();
        imageHeight = BitmapHolder.sourceBitmap.getHeight();
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        rparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.setLayoutParams(rparams);
        mainFrame.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));

        Log.d("finalbitmapWidth", String.valueOf(BitmapHolder.sourceBitmap.getWidth()));
        Log.d("finalbitmapHeight", String.valueOf(BitmapHolder.sourceBitmap.getHeight()));

        // Moves the tab bar's scrollX from 500 back to its current value over 2000 ms, because
        // reverse on an animator that hasn't started plays it from its end value.
        ObjectAnimator anim = ObjectAnimator.ofInt(tabBar, "scrollX",
                500);
        anim.setDuration(2000);
        anim.reverse();

    }

    /**
     * Handles only the two pen bars. pen_seek sets the brush size to 4 + 10 - progress, so
     * progress 2 gives 12. seek_pen divides progress by 255 to get an alpha for drawView, so 255
     * gives 1.0 and 51 gives 0.2.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.pen_seek:
                if (progress != maxPenSize) {
                    drawView.setPenBrushSize(minPenSize + maxPenSize - penStep * progress);
                }
                break;

            case R.id.seek_pen:
                drawView.setAlpha(progress / 255.0f);
                break;
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; nothing happens when a drag starts or stops,
     * since all the work is done in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
