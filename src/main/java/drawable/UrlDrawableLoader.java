/*
 * When called, downloads the image at the URL and decodes it into a drawable. The stream is closed
 * even if decoding throws, and a stream that decodes to no bitmap becomes an IOException rather
 * than a null drawable.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

public class UrlDrawableLoader implements Callable<Drawable> {
	public final URL url;
	
	public UrlDrawableLoader(URL url) {
		this.url = url;
	}

	@Override
	public Drawable call() throws IOException {
		InputStream is = url.openStream();
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
		if (bitmap == null) {
			throw new IOException("Could not decode image from " + url);
		}
		bitmap.setDensity(160);  // baseline (mdpi) density
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
