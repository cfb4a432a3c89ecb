/*
 * Sizes an ImageView so its drawable keeps its proportions while filling the space the parent
 * allows, in the dimensions chosen by the adjust attribute. The constructor reads the adjust mask,
 * an optional ancestor id and two ratios from XML once. onMeasure takes the available content size
 * from the measure specs minus padding, may shrink it to a fraction of the named ancestor's size,
 * and then hands ImageView's own measuring EXACTLY specs for the adjusted dimensions. With no
 * drawable, no adjustment, or a drawable with no positive intrinsic size, the incoming specs pass
 * through unchanged.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * {@link ImageView} subclass that can size one or both dimensions from the
 * drawable's aspect ratio, optionally capped by the size of a given ancestor view.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final int parentViewId;
    /**
     * Both ratios scale the ancestor's size before padding is subtracted, so 0.5 caps the content
     * at half of the ancestor minus padding.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The defStyle theme attribute supplies values for attributes the layout does not set; the
        // array is recycled once all values are read.
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is a bit mask: bit 2 adjusts height, bit 1 adjusts width; a value of
        // 3 adjusts both.
        this.adjustHeight = (arr.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        this.adjustWidth = (arr.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        // No parent id (View.NO_ID) means no ancestor cap, and both ratios default to 1.0.
        this.parentViewId = arr.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
        this.widthRatio = arr.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = arr.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
        final int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();

        // Kept as doubles so the proportional math below keeps fractions until the final rounding;
        // padding larger than the spec size makes these negative.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // The ancestor cap applies only when an id is given and at least one ratio differs from
        // 1.0; with both ratios at 1.0 the ancestor is never looked up.
        if (this.parentViewId != View.NO_ID && (this.widthRatio != 1.0f || this.heightRatio != 1.0f)) {
            ViewParent parent = this.getParent();

            View ancestor;

            // The search stops at the first ancestor with the matching id, or when the parent
            // chain ends or reaches a parent that is not a View (the window's root).
            while (null != (ancestor = parent instanceof View ? (View) parent : null)) {
                if (ancestor.getId() == this.parentViewId) {

                    final ViewGroup.LayoutParams ancestorLayoutParams = ancestor.getLayoutParams();

                    if (ancestorLayoutParams != null) {

                        double ancestorWidth;

                        // A positive layout width is a fixed size and is used as is; MATCH_PARENT
                        // and WRAP_CONTENT are negative, so for them the ancestor's last measured
                        // width is used, which is 0 before its first measure.
                        if (ancestorLayoutParams.width > 0) {
                            ancestorWidth = ancestorLayoutParams.width;
                        } else {
                            ancestorWidth = ancestor.getMeasuredWidth();
                        }

                        // Example: an ancestor 400 px wide with widthRatio 0.5 and 20 px of
                        // horizontal padding gives a cap of 400 * 0.5 - 20 = 180 px of content.
                        ancestorWidth *= this.widthRatio;
                        ancestorWidth -= horizontalPadding;

                        double ancestorHeight;

                        if (ancestorLayoutParams.height > 0) {
                            ancestorHeight = ancestorLayoutParams.height;
                            ancestorHeight *= this.heightRatio;
                            ancestorHeight -= verticalPadding;
                        } else {
                            ancestorHeight = ancestor.getMeasuredHeight() * this.heightRatio - verticalPadding;
                        }

                        // The cap can only shrink the available size, and a non-positive cap, such
                        // as from an unmeasured ancestor, leaves the spec size in place.
                        if (ancestorWidth > 0.0D && availableWidth > ancestorWidth) {
                            availableWidth = ancestorWidth;
                        }
                        if (ancestorHeight > 0.0D && availableHeight > ancestorHeight) {
                            availableHeight = ancestorHeight;
                        }
                    }
                    break;
                }

                parent = ancestor.getParent();
            }
        }

        final Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // Both adjusted: the drawable is scaled by the smaller fit ratio so it fits inside the
            // available box. Example: a 200x100 drawable in 300x300 gives ratios 1.5 and 3, scale
            // 1.5, content 300x150.
            if (this.adjustWidth && this.adjustHeight) {
                double drawableIntrinsicWidth = drawable.getIntrinsicWidth();
                if (drawableIntrinsicWidth > 0.0D) {

                    double drawableIntrinsicHeight = drawable.getIntrinsicHeight();
                    if (drawableIntrinsicHeight > 0.0D) {

                        // abs keeps the ratio non-negative when padding has made the available
                        // size negative.
                        double widthRatio = Math.abs(availableWidth / drawableIntrinsicWidth);
                        double heightRatio = Math.abs(availableHeight / drawableIntrinsicHeight);
                        double scale = (widthRatio < heightRatio) ? widthRatio : heightRatio;
                        double measuredWidth = drawableIntrinsicWidth * scale;
                        double measuredHeight = drawableIntrinsicHeight * scale;

                        // Padding is added back after rounding to the nearest pixel.
                        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (measuredWidth + 0.5D) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (measuredHeight + 0.5D) + verticalPadding, MeasureSpec.EXACTLY));
                        return;
                    }
                }
            } else if (this.adjustWidth) {
                double diw = drawable.getIntrinsicWidth();
                if (diw > 0.0D) {
                    double measuredWidth = availableWidth;
                    double measuredHeight = measuredWidth * drawable.getIntrinsicHeight() / diw;

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measuredHeight + 0.5D) + verticalPadding, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (this.adjustHeight) {
                double drawableIntrinsicHeight = drawable.getIntrinsicHeight();
                if (drawableIntrinsicHeight > 0.0D) {
                    double measuredHeight = availableHeight;
                    double measuredWidth = measuredHeight * drawable.getIntrinsicWidth() / drawableIntrinsicHeight;

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (measuredWidth + 0.5D) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Reached when an adjusting branch finds a non-positive intrinsic size, such as the -1 a
        // drawable with no intrinsic size reports.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
