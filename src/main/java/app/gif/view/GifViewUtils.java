/*
 * Reads GIF attributes from an ImageView's XML and tries to show its src and background resources
 * as animated GIF drawables; it also loads a GIF from a content Uri and computes a resource
 * density scale. readAttributes calls getResourceId for src and then for background, and each call
 * hands the id to setGifResource. A resource that decodes is therefore applied to the view at once
 * and reported as 0. Only a raw, drawable or mipmap id that failed to decode comes back nonzero in
 * GifAttributes.
 */
package app.gif.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifInfoHandle;

public final class GifViewUtils {
    /**
     * Resource type names that getResourceId will try as GIFs; any other type, such as color,
     * yields 0 without a decode attempt.
     */
    public static final List<String> resourceTypes = Arrays.asList("raw", "drawable", "mipmap");

    public static GifAttributes readAttributes(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // With no attributes, or in the layout editor, nothing is decoded and every field takes
        // its default.
        if (attributeSet == null || imageView.isInEditMode()) {
            return new GifAttributes(0, 0, false);
        }

        int sourceResId = getResourceId(imageView, attributeSet, true);
        int backgroundResId = getResourceId(imageView, attributeSet, false);
        TypedArray typedArray = imageView.getContext().obtainStyledAttributes(attributeSet, GifStyleable.GifView, defStyleAttr, defStyleRes);
        boolean freezesAnimation = typedArray.getBoolean(GifStyleable.GifView_freezesAnimation, false);
        typedArray.recycle();
        return new GifAttributes(sourceResId, backgroundResId, freezesAnimation);
    }

    public static boolean setGifFromUri(ImageView imageView, Uri uri) {
        if (uri == null) {
            return false;
        }

        try {
            imageView.setImageDrawable(new GifImageDrawable(GifInfoHandle.openUri(imageView.getContext().getContentResolver(), uri), null, null, true));
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public static float getDensityScale(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int densityDpi = value.density;
        // TypedValue's default density maps to the 160 dpi baseline and "no density" maps to 0,
        // which makes the method return 1.0 so the resource is not scaled.
        if (densityDpi == TypedValue.DENSITY_DEFAULT) {
            densityDpi =  DisplayMetrics.DENSITY_DEFAULT;
        } else if(densityDpi == TypedValue.DENSITY_NONE) {
            densityDpi =  0;
        }
        float targetDensity = resources.getDisplayMetrics().densityDpi;
        if (densityDpi <= 0 || targetDensity <= 0) {
            return 1.0f;
        }
        // For example, a resource at 160 dpi on a 480 dpi screen gives 480 / 160 = 3.0.
        return targetDensity / densityDpi;
    }

    public static int getResourceId(ImageView imageView, AttributeSet attributeSet, boolean asSource) {
        String androidNamespace = "http://schemas.android.com/apk/res/android";
        String imageResource = "background";
        if (asSource) {
            imageResource = "src";
        }

        int id = attributeSet.getAttributeResourceValue(androidNamespace, imageResource, 0);

        if (id <= 0) {
            return 0;
        }

        String kind = imageView.getResources().getResourceTypeName(id);

        // The id is returned only when it is a GIF-capable type and setGifResource failed; a
        // successful decode has already set the drawable, so 0 tells the caller there is nothing
        // left to apply.
        return resourceTypes.contains(kind) && !setGifResource(imageView, asSource, id) ? id : 0;
    }

    public static boolean setGifResource(ImageView imageView, boolean asSource, int id) {
        Resources resources = imageView.getResources();
        if (resources == null) {
            return false;
        } else {
            try {
                GifImageDrawable drawable = new GifImageDrawable(resources, id);
                if (!asSource) {
                    imageView.setBackground(drawable);
                } else {
                    imageView.setImageDrawable(drawable);
                }

                return true;
            } catch (IOException | Resources.NotFoundException e) {
                // A missing or undecodable resource yields false before any setter runs, so the
                // view keeps its current drawable.
                return false;
            }
        }
    }

    public static class GifAttributes {
        public final int sourceResId;
        public final int backgroundResId;
        public final boolean freezesAnimation;

        public GifAttributes(int sourceResId, int backgroundResId, boolean freezesAnimation) {
            this.sourceResId = sourceResId;
            this.backgroundResId = backgroundResId;
            this.freezesAnimation = freezesAnimation;
        }
    }
}
