package com.mivorio.dev873554.app1001642;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption, which shows or hides.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept only in a field, not in the arguments, so a page rebuilt by the system loses it;
        // onCreateView falls back to the shared cache.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // False: no options-menu refresh while the view is still being built.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photoView = view.findViewById(R.id.photo);
        // The photo screen's context menu (wallpaper, share) opens on a long press of the photo.
        registerForContextMenu(photoView);
        String assetPath = args.getString(ARG_ASSET_PATH);
        if (imageCache == null) {
            // A page that the system recreated has lost the cache it was handed.
            imageCache = ImageCache.getInstance(getContext());
        }
        // The tag must name this path before the load is requested; the callback checks it.
        photoView.setTag(assetPath);
        BitmapDrawable cached = imageCache.getDrawable(assetPath, new ImageLoadCallback(photoView, assetPath));
        if (cached != null) {
            // A hit comes back at once. On a miss the view stays empty until the callback sets the
            // image.
            photoView.setImageDrawable(cached);
        }
        return view;
    }

    /**
     * Shows or hides the caption; forceMenuUpdate also refreshes the screen's options menu.
     */
    public void setCaptionsVisible(boolean captionsVisible, boolean forceMenuUpdate) {
        // Kept in the arguments so that a rebuilt view or page starts with the last choice.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        // Null before onCreateView; then only the argument changes.
        if (captionView != null) {
            captionView.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);
        }
        // getActivity is null while the page is detached.
        if (forceMenuUpdate && getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }
}
