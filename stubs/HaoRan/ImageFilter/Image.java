/* Stand-in for the HaoRan ImageFilter library's Image: source pixels plus a working int[] buffer copied into a mutable ARGB_8888 bitmap (small working replacement written for this project). */
package HaoRan.ImageFilter;

import android.graphics.Bitmap;

public class Image {
	/** The source bitmap. */
	public Bitmap image;
	/** Mutable ARGB_8888 copy that receives the result. */
	public Bitmap destImage;
	public int width;
	public int height;
	private final int[] original;
	private final int[] buffer;

	public Image(Bitmap img) {
		image = img;
		width = img.getWidth();
		height = img.getHeight();
		destImage = img.copy(Bitmap.Config.ARGB_8888, true);
		original = new int[width * height];
		img.getPixels(original, 0, width, 0, 0, width, height);
		buffer = original.clone();
	}

	public Bitmap getImage() {
		return destImage;
	}

	/** Writes the working buffer into destImage. */
	public void copyPixelsFromBuffer() {
		destImage.setPixels(buffer, 0, width, 0, 0, width, height);
	}

	/** Original (unfiltered) ARGB pixel at (x, y). */
	public int getPixelColor(int x, int y) {
		return original[y * width + x];
	}

	public int getRComponent(int x, int y) {
		return (original[y * width + x] >> 16) & 0xff;
	}

	public int getGComponent(int x, int y) {
		return (original[y * width + x] >> 8) & 0xff;
	}

	public int getBComponent(int x, int y) {
		return original[y * width + x] & 0xff;
	}

	/** Writes a whole ARGB pixel into the buffer. */
	public void setPixelColor(int x, int y, int color) {
		buffer[y * width + x] = color;
	}

	/** Writes r, g, b (each clamped to 0..255) into the buffer, keeping the original alpha. */
	public void setPixelColor(int x, int y, int r, int g, int b) {
		int i = y * width + x;
		buffer[i] = (original[i] & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
