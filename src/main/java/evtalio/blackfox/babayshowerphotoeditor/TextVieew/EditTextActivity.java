/*
 * Done reads the field and turns away blank input with a toast. Any other text is drawn by
 * drawText into BitmapHolder.textBitmap, and the screen finishes with RESULT_OK, so the caller
 * reads the static once the result arrives.
 */
package evtalio.blackfox.babayshowerphotoeditor.TextVieew;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import evtalio.blackfox.babayshowerphotoeditor.R;
import evtalio.blackfox.babayshowerphotoeditor.shared.BitmapHolder;
import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * Takes a text and hands it back to Image_Edit_Screen drawn on a bitmap, through
 * BitmapHolder.textBitmap.
 */
public class EditTextActivity extends AppCompatActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);

        editText = (EditText) findViewById(R.id.editText);
        findViewById(R.id.editTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Trimming turns away text made only of spaces as well; empty text would also
                // measure 0 wide, and createBitmap rejects a width of zero.
                if (text.trim().isEmpty()) {
                    Toast.makeText(EditTextActivity.this, "Please type a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap travels through the static field rather than in the result Intent.
                BitmapHolder.textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the text on a transparent bitmap just large enough to hold it. */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.custom_main));
        // 40dp is 120 pixels at density 3.0.
        paint.setTextSize(DensityUtil.dpToPx(this, 40));
        Paint.FontMetrics metrics = paint.getFontMetrics();

        // Width is the text's advance, rounded up; height runs from ascent (negative) to descent.
        // With ascent -37.1 and descent 9.8 the height is ceil(46.9) = 47.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The y argument is the baseline, so -ascent sets it 37.1 pixels down; glyph tops meet row
        // 0 and descents end at 46.9, inside the 47 rows.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
