/*
 * Editing screen that takes a bitmap from BitmapHolder, shows a cropped copy of it in a
 * touch-movable ImageView over a selectable frame, background photo or background colour, and
 * hands a snapshot of the whole layout on. onCreate reads the holder, binds views, builds the
 * displayed bitmap and its mirror, and fills the colour list. Toolbar clicks then flip the photo,
 * open EraseActivity with request code 1 (the photo is rebuilt when it returns) or save, which
 * captures rootLayout into BitmapHolder and starts Image_Edit_Screen. SetBackground swaps frames
 * and photo placement, toggles the colour list or picks a gallery photo with request code 2. The
 * static sourceBitmap, bitmapWidth and bitmapHeight are shared by these steps, and saving
 * overwrites the two sizes.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.adapter.ColorAdapter;
import evtalio.blackfox.babayshowerphotoeditor.listener.ImageTouchListener;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static copy of BitmapHolder.sourceBitmap taken in onCreate; buildCompositeBitmap draws from
     * this field, so a rebuild uses whatever it holds at that moment.
     */
    public static Bitmap sourceBitmap;
    /**
     * Start as the source bitmap's size, but captureView replaces them with the captured view's
     * size, so any later buildCompositeBitmap or gallery scaling works from the layout size
     * instead.
     */
    public static int bitmapWidth, bitmapHeight;
    public static String TAG = "EditActivity";
    /**
     * Bitmap shown in photoView; flip and the erase result replace it.
     */
    private Bitmap currentBitmap;
    /**
     * Kept as the horizontal mirror of currentBitmap: each flip mirrors both, so the pair stays
     * opposite to each other.
     */
    private Bitmap mirroredBitmap;
    private ImageView backgroundImage , closeZoomView , frameImage;
    private RelativeLayout rootLayout;
    private LinearLayout backgroundsLayout, flipLayout, eraserLayout, saveLayout;
    private RelativeLayout bottomLayout;
    private TextView flipText, eraseText, saveText;
    private ImageView flipIcon, eraseIcon, saveIcon;
    /**
     * Holds the stream of the last gallery pick; if opening a new one fails, the previous value
     * (null on first use) is what gets decoded.
     */
    private InputStream imageStream;
    private ImageView photoView;
    /**
     * When true, save only shows a toast instead of capturing the layout.
     */
    private Boolean noPhotoSelected = false;
    private Boolean enabled = true;

    /**
     * Display size in pixels from onCreate; used as the bounds a gallery background is shrunk to
     * fit.
     */
    private int screenWidth , screenHeight ;
    private RecyclerView colorRecycler;
    private int selectedColorIndex = -1;
    /**
     * Filled by loadTextColors and passed to ColorAdapter, so it must be loaded before the adapter
     * is built.
     */
    public int[] textColors;
    ProgressDialog progressDialog;

    /**
     * Mirrors left to right: preScale(-1, 1) negates x, and createBitmap applies the matrix over
     * the full width and height, then translates the result back into positive coordinates.
     * Filtering is off because a pure mirror maps pixels one to one. The density is set to
     * DENSITY_DEFAULT (160 dpi) so the copy is not rescaled by the source's density tag.
     */
    private Bitmap flipBitmap(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Renders the view as it currently looks into a new ARGB_8888 bitmap of the same size. As a
     * side effect it stores that size in the static bitmapWidth and bitmapHeight. The view must
     * already be laid out, because createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        bitmapWidth = view.getWidth();
        bitmapHeight = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Re-looks up photoView each time and reattaches a fresh ImageTouchListener, so every call
     * after a flip or an erase result shows the new currentBitmap.
     */
    private void initPhotoView() {
        photoView = (ImageView) findViewById(R.id.imagef1_1);
        photoView.setImageBitmap(currentBitmap);
        photoView.setOnTouchListener(new ImageTouchListener());
    }

    /**
     * The canvas is 80% by 70% of bitmapWidth by bitmapHeight, but the source is stretched into a
     * rect of 90% by 90%, so its right and bottom edges are clipped. For a 1000x1000 source the
     * canvas is 800x700, the source is drawn at 900x900, and the rightmost 100 and bottom 200
     * pixels fall outside the canvas.
     */
    private Bitmap buildCompositeBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int)(bitmapWidth*.8), (int) (bitmapHeight*.7), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int)(bitmapWidth*.9), (int)(bitmapHeight*.9)), new Paint());
        return bitmap;
    }

    /**
     * Binds the views and registers this activity as the click listener for the close, background,
     * eraser, flip and save controls; the toolbar icons are bound separately because
     * resetIconColors needs them.
     */
    private void bindViews() {
        closeZoomView = (ImageView) findViewById(R.id.close_zoom_pan);
        closeZoomView.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.background);
        frameImage = (ImageView) findViewById(R.id.setbackend);
        backgroundImage.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        backgroundsLayout = (LinearLayout) findViewById(R.id.backgrounds);
        eraserLayout = (LinearLayout) findViewById(R.id.eraser);
        eraserLayout.setOnClickListener(this);
        flipLayout = (LinearLayout) findViewById(R.id.flip);
        flipLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomitem);
        saveLayout = (LinearLayout) findViewById(R.id.save);
        saveLayout.setOnClickListener(this);
        bindToolbarViews();
    }

    private void bindToolbarViews() {
        flipIcon = (ImageView) findViewById(R.id.iv_flip);
        flipText = (TextView) findViewById(R.id.ttflip);
        eraseIcon = (ImageView) findViewById(R.id.iv_erase);
        eraseText = (TextView) findViewById(R.id.tterase);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        saveText = (TextView) findViewById(R.id.ttsave);
    }

    /**
     * Puts every toolbar icon and label back to white, so the caller can then highlight just the
     * chosen tool.
     */
    private void resetIconColors() {
        flipIcon.setColorFilter(getResources().getColor(R.color.white));
        flipText.setTextColor(getResources().getColor(R.color.white));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        eraseText.setTextColor(getResources().getColor(R.color.white));
        saveIcon.setColorFilter(getResources().getColor(R.color.white));
        saveText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Must run on the UI thread, because it draws rootLayout. The snapshot goes into BitmapHolder
     * for Image_Edit_Screen to read, and it also overwrites bitmapWidth and bitmapHeight through
     * captureView.
     */
    private void openResultScreen() {
        BitmapHolder.sourceBitmap = captureView(rootLayout);
        startActivity(new Intent(this, Image_Edit_Screen.class));
    }

    /**
     * Branches on the clicked view's id. ivNone1 resets the frame to the trans drawable,
     * backgrond0 toggles the colour list, and backgroundPhoto opens the content picker with
     * request code 2. Each backgrondN case follows the same pattern: a non-cancelable progress
     * dialog, a worker thread that posts the frame change to the UI thread, a 500 ms sleep, then
     * dismissal, so the dialog stays up for about half a second. Ids not listed do nothing.
     */
    public void SetBackground(View v) {
        Thread thread;
        switch (v.getId()) {
            case R.id.ivNone1:
                frameImage.setImageResource(R.drawable.trans);
                break;
            case R.id.backgrond0: // Change bg color
                if(colorRecycler.getVisibility()== View.GONE){
                    colorRecycler.setVisibility(View.VISIBLE);
                }else{
                    colorRecycler.setVisibility(View.GONE);
                }
                break;
            case R.id.backgroundPhoto: // A gallery photo as the background
                // The result arrives in onActivityResult under case 2, which decodes and scales
                // the picked image.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                break;
            case R.id.backgrond1: // Change bg image
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr1);
                                    // Gravity code 4 centres the photo inside the frame; the other
                                    // frames use 2 (top right) or 0 (top left), see
                                    // setPhotoGravity.
                                    setPhotoGravity(4);
                                }
                            });
                            // The sleep runs on the worker thread after posting the change, so the
                            // UI thread is not blocked while the dialog is showing.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();

                break;
            case R.id.backgrond2:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr2);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond3:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr3);
                                    setPhotoGravity(2);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond4:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr4);
                                    setPhotoGravity(0);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond5:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr5);
                                    setPhotoGravity(2);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond6:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr6);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond7:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr7);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond8:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr8);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond9:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr9);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
            case R.id.backgrond10:
                progressDialog = ProgressDialog.show(this, "", "Loadind...", true);
                progressDialog.setCancelable(false);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    frameImage.setImageResource(R.drawable.fr10);
                                    setPhotoGravity(4);
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                thread.start();
                break;
        }
    }

    /**
     * Maps a code 0–8 onto a 3x3 grid, read row by row from the top left: 0 top-left, 1
     * top-centre, 2 top-right, 3 centre-left, 4 centre, 5 centre-right, 6 bottom-left, 7
     * bottom-centre, 8 bottom-right. Any other value leaves the current gravity as it is. A null
     * argument fails when it is unboxed for the switch.
     */
    public void setPhotoGravity(Integer gravity) {

        // The cast requires photoView's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        switch (gravity) {
            case 7:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 6:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 8:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 3:
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 4:
                lp.gravity = Gravity.CENTER;
                break;
            case 5:
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 0:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 1:
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            default:
                break;
        }
        // The params are re-set rather than only changed in place, so the new gravity triggers a
        // layout pass.
        photoView.setLayoutParams(lp);
    }

    /**
     * Copies the colours from the textcolorarr resource array into textColors; an entry that
     * cannot be read as a colour becomes 0 (fully transparent). The TypedArray is recycled once
     * the copy is done.
     */
    public void loadTextColors() {
        TypedArray a = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[a.length()];
        for (int i = 0; i < a.length(); i++) {
            textColors[i] = a.getColor(i, 0);
        }
        a.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Request 1 comes back from EraseActivity and request 2 from the gallery picker. The
        // result code is not checked, so a cancelled erase still rebuilds the photo.
        switch (requestCode) {
            case 1:
                // Rebuilds from the static sourceBitmap and the current bitmapWidth/bitmapHeight,
                // and regenerates the mirror so the pair stays consistent. Any earlier flip is not
                // carried over.
                this.currentBitmap = buildCompositeBitmap();
                this.mirroredBitmap = flipBitmap(this.currentBitmap);
                initPhotoView();
                return;
            case 2:
                try {
                    // getData is the content Uri of the picked image; a FileNotFoundException is
                    // only printed, and decoding goes ahead with whatever imageStream holds.
                    imageStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bmphoto = BitmapFactory.decodeStream(imageStream);
                int bmpWidth = bmphoto.getWidth();
                int bmpHeight = bmphoto.getHeight();
                // Only landscape images (width strictly greater than height) are accepted; square
                // or portrait images show the toast below instead.
                if (bmpWidth > bmpHeight) {
                    // Shrinks both sides by 10% per pass, truncating each time, until they fit the
                    // screen. For example, 2000x1000 on a 1080x1920 screen goes 1800x900,
                    // 1620x810, 1458x729, 1312x656, 1180x590, then 1062x531, and stops.
                    while (bmpWidth > screenWidth || bmpHeight > screenHeight) {
                        bmpWidth = (int) (((double) bmpWidth) * 0.9d);
                        bmpHeight = (int) (((double) bmpHeight) * 0.9d);
                    }
                    // Each ratio such as bmpWidth / bmpWidth is integer division of a value by
                    // itself, which gives 1 for any nonzero size. The image is therefore scaled to
                    // screenWidth by the static bitmapHeight, whose value depends on whether a
                    // save has already replaced it.
                    bmphoto = Bitmap.createScaledBitmap(bmphoto, screenWidth*(bmpWidth / bmpWidth), bitmapHeight*(bmpHeight / bmpHeight), true);
                    backgroundImage.setImageBitmap(bmphoto);
                    return;
                }
                Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Confirms before leaving: Yes finishes the activity and No only closes the dialog, so the
        // back key never finishes the activity without confirmation.
        PrettyDialog prettyDialog = new PrettyDialog(this);
        prettyDialog
                .setIconTint(R.color.red_e73a3d1)
                .setTitle("Exit")
                .setMessage("Do you Want Go Back")
                .addButton("Yes",
                        R.color.white,
                        R.color.buttoninstall,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        })
                .addButton("No",
                        R.color.white,
                        R.color.red_e73a3d,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                prettyDialog.dismiss();
                            }
                        })

                .show();
    }

    @Override
    public void onClick(View view) {
        // Toolbar dispatch. The eraser, flip and save branches first reset all toolbar colours and
        // then tint their own icon and label with custom_main, so only one tool is highlighted at
        // a time.
        switch (view.getId()) {

            case R.id.close_zoom_pan:
                closeZoomView.setVisibility(View.INVISIBLE);
                break;

            case R.id.background:
                // Only shows the backgrounds panel; nothing in this method hides it again.
                this.backgroundsLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.eraser:

                resetIconColors();
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseText.setTextColor(getResources().getColor(R.color.custom_main));

                // Request code 1 makes onActivityResult rebuild currentBitmap and its mirror once
                // EraseActivity returns.
                startActivityForResult(new Intent(this, EraseActivity.class), 1);
                return;
            case R.id.flip:
                resetIconColors();
                flipIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                flipText.setTextColor(getResources().getColor(R.color.custom_main));

                // Mirrors both bitmaps, so currentBitmap keeps alternating between the original
                // and the mirror on repeated taps; initPhotoView then shows the new one.
                this.currentBitmap = flipBitmap(this.currentBitmap);
                this.mirroredBitmap = flipBitmap(this.mirroredBitmap);
                initPhotoView();
                return;
            case R.id.save:

                if (!noPhotoSelected) {

                    final ProgressDialog pd = ProgressDialog.show(this, "", "Loadind...", true);
                    pd.setCancelable(false);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        resetIconColors();

                                        saveIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                                        saveText.setTextColor(getResources().getColor(R.color.custom_main));

                                        // Hides the colour list before the capture, so the list is
                                        // not drawn into the snapshot; children marked GONE are
                                        // skipped when rootLayout is drawn.
                                        colorRecycler.setVisibility(View.GONE);
                                        openResultScreen();
                                    }
                                });
                                // As in SetBackground, the capture is posted to the UI thread and
                                // the worker only keeps the dialog visible for about 500 ms.
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pd.dismiss();
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(this, "please select photo", Toast.LENGTH_LONG).show();
                }
                return;
            default:

                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // BitmapHolder.sourceBitmap must be set before this screen starts; the getWidth call below
        // fails on null.
        sourceBitmap = BitmapHolder.sourceBitmap;

        bindViews();

        // Seeds the shared sizes from the source so the first buildCompositeBitmap crops relative
        // to the incoming image.
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        // The mirror is built from the same bitmap right away, so a later flip can mirror both in
        // step.
        currentBitmap = buildCompositeBitmap();
        mirroredBitmap = flipBitmap(currentBitmap);
        initPhotoView();
        // Must precede the ColorAdapter construction below, which receives textColors.
        loadTextColors();

        // colorRecycler is only assigned here, after the photo setup, and the backgrond0 case and
        // the save branch both rely on it being set.
        colorRecycler= (RecyclerView) findViewById(R.id.colorrecylce);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        ColorAdapter myAdapter = new ColorAdapter(this, textColors, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // The image bitmap is cleared first so it no longer covers the background, letting
                // the chosen colour fill the view.
                backgroundImage.setImageBitmap(null);
                backgroundImage.setBackgroundColor(color);
            }
        });
        colorRecycler.setAdapter(myAdapter);
    }
}
