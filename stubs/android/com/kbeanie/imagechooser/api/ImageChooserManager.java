// Replacement for the kbeanie image chooser's manager: starts the system's gallery or camera and
// turns the result into a copy and a JPEG thumbnail in the app's files dir.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.kbeanie.imagechooser.exceptions.ChooserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int THUMBNAIL_SIZE = 300;

    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** The camera writes here; the file is the result when the camera returns no data. */
    private File captureFile() {
        return new File(activity.getFilesDir(), "capture.jpg");
    }

    /**
     * Starts the pick or capture intent, with the chooser type as the request code. The camera gets
     * the capture file through the app's FileProvider, authority "<package>.imagechooser".
     */
    public void choose() throws ChooserException {
        try {
            Intent intent;
            if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".imagechooser", captureFile()));
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            activity.startActivityForResult(intent, type);
        } catch (RuntimeException e) {
            throw new ChooserException(e);
        }
    }

    /** Copies the chosen image into the files dir, writes its thumbnail and tells the listener. */
    public void submit(int requestCode, Intent data) {
        Uri source = data != null ? data.getData() : null;
        if (source == null && type == ChooserType.REQUEST_CAPTURE_PICTURE)
            source = Uri.fromFile(captureFile());
        if (source == null) {
            listener.onError("No image was chosen");
            return;
        }
        long now = System.currentTimeMillis();
        File original = new File(activity.getFilesDir(), "image_" + now + ".jpg");
        File thumbnail = new File(activity.getFilesDir(), "thumbnail_" + now + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(source);
            if (in == null)
                throw new IOException("Cannot open " + source);
            try (InputStream input = in; OutputStream out = new FileOutputStream(original)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
            if (bitmap == null)
                throw new IOException("Not an image: " + source);
            float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            try (OutputStream out = new FileOutputStream(thumbnail)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException | SecurityException e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onImageChosen(new ChosenImage(thumbnail.getPath()));
    }
}
