/*
 * Reads the saved path from Image_Edit_Screen once, when the screen is created, and decodes that
 * file for the preview. The Share button wraps the same file in a content Uri and lets the user
 * choose an app that takes ACTION_SEND.
 */
package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import evtalio.blackfox.babayshowerphotoeditor.R;

/**
 * Shows the picture that Image_Edit_Screen saved and offers it to other apps.
 */
public class ShareActivity extends AppCompatActivity {

    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        savedFile = new File(Image_Edit_Screen.savedImagePath);
        ImageView imageView = (ImageView) findViewById(R.id.sharedImage);
        // decodeFile returns null for a file it cannot decode, and the view then stays empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedFile.getAbsolutePath()));

        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another app may read the file only through a content Uri that grants it.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", savedFile);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant the receiving app cannot open the content Uri.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
