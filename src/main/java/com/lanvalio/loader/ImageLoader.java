/*
 * Reads a file from a fixed folder under external storage and decodes it twice: first bounds only,
 * then pixels at a power-of-two sample size.
 */
package com.lanvalio.loader;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

/**
 * Shows a downloaded image, downsampled to a thumbnail, in an ImageView.
 */
public final class ImageLoader {
	private static final int THUMBNAIL_SIZE = 96;

	public void loadImage(String name, ImageView imageView) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/eNSpace_Downloads/" + name;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample while another halving still keeps both sides at least 96. For
		// example, a 1000x400 image stops at 4, giving 250x100.
		while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE
				&& options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}
}
