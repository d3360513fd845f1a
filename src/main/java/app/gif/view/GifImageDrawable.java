/*
 * Turns a GIF held in a GifInfoHandle into a bitmap drawable. The main constructor decodes the
 * handle's whole data array with BitmapFactory and keeps the handle in a public field. The
 * resource constructor first calls open, which reads the raw resource into a new handle and closes
 * the stream even when reading throws.
 */
package app.gif.view;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Shows a GIF read by GifInfoHandle: its first frame, decoded by the platform.
 */
public class GifImageDrawable extends BitmapDrawable {
    public final GifInfoHandle handle;

    public GifImageDrawable(GifInfoHandle handle, GifImageDrawable oldDrawable, ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
        super(null, BitmapFactory.decodeByteArray(handle.data, 0, handle.data.length));
        this.handle = handle;
    }

    public GifImageDrawable(Resources resources, int id) throws Resources.NotFoundException, IOException {
        this(open(resources, id), null, null, true);
    }

    public static GifInfoHandle open(Resources resources, int id) throws IOException {
        try (InputStream in = resources.openRawResource(id)) {
            return new GifInfoHandle(in);
        }
    }
}
