package com.mivorio.dev873554.app1001642;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view has since been recycled for another path.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    /**
     * path must not be null. It must equal the tag the caller set on the view, or the image is
     * never shown.
     */
    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Called on the main thread once the image at the path has been loaded.
     */
    public void onImageLoaded(BitmapDrawable drawable) {
        // The view's tag holds the path it waits for; a recycled view holds another path or null.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
