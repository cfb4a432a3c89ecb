/*
 * Checks how AspectRatioImageView sizes itself around a 200x100 drawable in an exact 400x400
 * space, for each adjust mode and for a named ancestor that caps the space. measure builds the
 * view from attributes, optionally adds it to a parent, measures it and returns its width and
 * height. cappingParent supplies a 300x300 frame carrying the photo_page id that the view's
 * parentId attribute names.
 */
package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /** Measures a view holding a 200x100 drawable in a 400x400 space and gives its size. */
    private static int[] measure(String adjust, String widthRatio, ViewGroup parent) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust)
                .addAttribute(R.attr.widthRatio, widthRatio)
                .addAttribute(R.attr.parentId, "@id/photo_page")
                .build());
        // A ShapeDrawable with set intrinsic sizes gives a known 2:1 drawable without loading an
        // image.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        // Only the ancestor cases attach the view, so the others measure it with no parent at all.
        if (parent != null) {
            parent.addView(view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static ViewGroup cappingParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.setId(R.id.photo_page);
        parent.setLayoutParams(new ViewGroup.LayoutParams(300, 300));
        return parent;
    }

    @Test
    public void bothAdjustedFitsTheDrawableInsideTheSpace() {
        // Fitting the 2:1 drawable into 400x400 keeps the full 400 width and halves it to a 200
        // height.
        assertEquals(400, measure("width|height", "1.0", null)[0]);
        assertEquals(200, measure("width|height", "1.0", null)[1]);
    }

    @Test
    public void widthAdjustedKeepsTheWidthAndFollowsWithTheHeight() {
        int[] size = measure("width", "1.0", null);
        assertEquals(400, size[0]);
        assertEquals(200, size[1]);
    }

    @Test
    public void heightAdjustedKeepsTheHeightAndFollowsWithTheWidth() {
        int[] size = measure("height", "1.0", null);
        assertEquals(400, size[1]);
        // The 400 height is kept, and the 2:1 drawable then asks for twice that width, 800, even
        // beyond the 400 space.
        assertEquals(800, size[0]);
    }

    @Test
    public void theNamedAncestorCapsTheSpaceByItsRatio() {
        // half of the 300px ancestor leaves 150px for the width
        int[] size = measure("width|height", "0.5", cappingParent());
        // The 150 width and the 2:1 shape give a 75 height.
        assertEquals(150, size[0]);
        assertEquals(75, size[1]);
    }

    @Test
    public void anAncestorIdMissingFromTheWindowLeavesTheSpaceUncapped() {
        // the walk passes the window's root, whose parent is not a View
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        int[] size = measure("width|height", "0.5", content);
        // The content frame has no photo_page id, so nothing caps the space and the result matches
        // the uncapped 400x200 case.
        assertEquals(400, size[0]);
        assertEquals(200, size[1]);
    }
}
