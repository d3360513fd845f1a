// Stand-in for the GIF library's native decoder handle: reads the GIF's bytes and checks its header;
// the frames are decoded by the platform (app.gif.view.GifImageDrawable).
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifInfoHandle {
    public final byte[] data;
    public final int width;
    public final int height;

    public GifInfoHandle(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        data = out.toByteArray();
        if (data.length < 10 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (data[6] & 255) | (data[7] & 255) << 8;
        height = (data[8] & 255) | (data[9] & 255) << 8;
    }

    public static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        try {
            return new GifInfoHandle(in);
        } finally {
            in.close();
        }
    }
}
