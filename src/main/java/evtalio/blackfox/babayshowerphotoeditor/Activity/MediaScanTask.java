package evtalio.blackfox.babayshowerphotoeditor.Activity;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Asks the media scanner to index a saved picture, so that galleries show it, then lets go of the
 * connection.
 */
public class MediaScanTask implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection;
    private File file;

    public MediaScanTask(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        // Connecting is asynchronous; the scan waits for onMediaScannerConnected.
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Every file is scanned as JPEG, whatever its name.
        connection.scanFile(file.getAbsolutePath(), "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MediaScanTask", "scanned " + path + " as " + uri);
        // Drops the connection after the one scan, so each task scans a single file.
        connection.disconnect();
    }
}
