package com.mivorio.dev873554.app1001642;

/**
 * Told the position of a tapped thumbnail.
 */
public interface PhotoClickListener {
    /**
     * Called once per tap with the tapped thumbnail's position.
     */
    void openPhotoContent(int position);
}
