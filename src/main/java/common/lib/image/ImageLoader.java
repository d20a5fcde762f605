package common.lib.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the image picked in another app into a file path the editor can decode.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onImageLoaded();
    }

    public String imagePath;
    private final Activity activity;
    private ImageLoadListener imageLoadListener;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /** A file Uri is read where it is; any other is copied into the cache first. */
    public void loadFromResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            imagePath = uri.getPath();
        } else {
            File copy = new File(activity.getCacheDir(), "picked_image");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException | NullPointerException e) {
                return;
            }
            imagePath = copy.getAbsolutePath();
        }
        if (imageLoadListener != null) imageLoadListener.onImageLoaded();
    }
}
