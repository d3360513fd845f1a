// Stand-in for the GIF library's native decoder handle: reads the GIF's bytes and checks its header;
// the frames are decoded by the platform (app.gif.view.GifImageDrawable).
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.net.Uri;

import app.util.CryptoUtils;

import java.io.IOException;
import java.io.InputStream;

public class GifInfoHandle {
    public final byte[] data;

    public GifInfoHandle(InputStream in) throws IOException {
        data = CryptoUtils.readBytes(in);
        if (data.length < 10 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            // A plain IOException here, while the library throws GifIOException, an IOException
            // that carries a GifError reason.
            throw new IOException("not a GIF");
        }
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
