package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Scratch reference that the photo screen clears whenever a page is selected.
     */
    public Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * The attribute-set constructor lets the pager be inflated from layout XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
