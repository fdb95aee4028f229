package com.aldefen.toolbox.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Blurs what an image view shows into the background of a layout.
 */
public class FastBlur {

	/**
	 * Draws the image view scaled down by scaleFactor, blurs that with the given radius and sets
	 * the result as the layout's background. A view without a size or without an image is left as
	 * it is.
	 */
	public static void blur(ImageView image, RelativeLayout layout, int scaleFactor, int radius) {
		int width = image.getWidth() / scaleFactor;
		int height = image.getHeight() / scaleFactor;
		if (image.getDrawable() == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / scaleFactor, 1f / scaleFactor);
		image.draw(canvas);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, width, height, radius);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		layout.setBackground(new BitmapDrawable(image.getResources(), bitmap));
	}

	/** A box blur of the given radius, first along the rows, then along the columns. */
	static void boxBlur(int[] pixels, int width, int height, int radius) {
		int[] line = new int[Math.max(width, height)];
		for (int y = 0; y < height; y++) {
			blurLine(pixels, y * width, 1, width, radius, line);
		}
		for (int x = 0; x < width; x++) {
			blurLine(pixels, x, width, height, radius, line);
		}
	}

	/**
	 * Replaces each of the count pixels that start at offset, step apart, by the mean of those
	 * within radius of it; the ends of the line repeat its first and last pixel.
	 */
	private static void blurLine(int[] pixels, int offset, int step, int count, int radius, int[] line) {
		for (int i = 0; i < count; i++) {
			line[i] = pixels[offset + i * step];
		}
		int window = 2 * radius + 1;
		long[] sum = new long[4];
		for (int i = -radius; i <= radius; i++) {
			add(sum, line[clamp(i, count)], 1);
		}
		for (int i = 0; i < count; i++) {
			pixels[offset + i * step] = (int) (sum[0] / window) << 24 | (int) (sum[1] / window) << 16
					| (int) (sum[2] / window) << 8 | (int) (sum[3] / window);
			add(sum, line[clamp(i - radius, count)], -1);
			add(sum, line[clamp(i + radius + 1, count)], 1);
		}
	}

	private static int clamp(int i, int count) {
		return Math.max(0, Math.min(count - 1, i));
	}

	private static void add(long[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xff);
		sum[2] += sign * (color >> 8 & 0xff);
		sum[3] += sign * (color & 0xff);
	}
}
